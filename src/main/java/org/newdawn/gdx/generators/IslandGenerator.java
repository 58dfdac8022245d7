/*
 * Builds a square heightmap by midpoint displacement and classifies each point as a terrain tile.
 * The constructor generates the whole map at once, and getHeight and getTile only read the stored
 * heights. Only the centre is seeded high, so terrain tends to fall away toward the borders.
 */
package org.newdawn.gdx.generators;

public class IslandGenerator {

  public static final int WATER = 0;

  public static final int GRASS = 1;

  public static final int TREE = 2;

  public static final int MOUNTAIN = 3;

  private float[][] heights;

  private int mapSize;

  public IslandGenerator(int mapSize) {
    this.mapSize = mapSize;

    // One extra row and column lets x + size reach index mapSize for the last cell.
    heights = new float[mapSize + 1][mapSize + 1];

    generateIsland();
  }

  private void generateIsland() {
    heights[mapSize / 2][mapSize / 2] = 1.0f;

    float roughness = 0.01f;

    // Size halves each pass, so mapSize 8 gives passes of 4, 2 and 1.
    for (int size = mapSize / 2; size > 0; size /= 2) {
      for (int x = 0; x < mapSize; x += size) {
        for (int y = 0; y < mapSize; y += size) {
          int sx = x + (size / 2);
          int sy = y + (size / 2);

          heights[sx][y] = (heights[x][y] + heights[x + size][y]) / 2;
          // Adds noise in [0, size * roughness), e.g. below 0.04 when size is 4.
          heights[sx][y] += Math.random() * (size * roughness);

          heights[sx][y + size] = (heights[x][y + size] + heights[x + size][y
              + size]) / 2;
          heights[sx][y + size] += Math.random() * (size * roughness);

          heights[x][sy] = (heights[x][y] + heights[x][y + size]) / 2;
          heights[x][sy] += Math.random() * (size * roughness);

          heights[x + size][sy] = (heights[x + size][y] + heights[x + size][y
              + size]) / 2;
          heights[x + size][sy] += Math.random() * (size * roughness);

          heights[sx][sy] = (heights[x][y] + heights[x + size][y]
              + heights[x][y + size] + heights[x + size][y + size]) / 4;
          heights[sx][sy] += Math.random() * (size * roughness);

        }
      }
    }

  }

  public float getHeight(int x, int y) {
    return heights[x][y];
  }

  /**
   * Thresholds are checked from highest down, so 1.5 gives TREE.
   */
  public int getTile(int x, int y) {
    return (heights[x][y] > 1.8f) ? MOUNTAIN
        : (heights[x][y] > 1.4f) ? TREE : (heights[x][y] > 1.1f) ? GRASS
            : WATER;
  }
}
