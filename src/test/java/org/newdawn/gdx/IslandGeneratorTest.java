/*
 * Checks, over every grid point of a size-64 island, that heights are never negative and that each
 * tile is the type whose height band the point falls in.
 */
package org.newdawn.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.gdx.generators.IslandGenerator;

/**
 * The island's tiles follow its heights
 */
public class IslandGeneratorTest {
	@Test
	public void everyTileIsTheTypeItsHeightFallsIn() {
		IslandGenerator island = new IslandGenerator(64);
		// Both bounds are inclusive, so 65 points are sampled along each side, one more than the
		// size.
		for (int x=0;x<=64;x++) {
			for (int y=0;y<=64;y++) {
				float height = island.getHeight(x, y);
				assertTrue(height >= 0);
				// A height of exactly 1.4 fails the tree test and counts as grass, since each band
				// starts just above its threshold.
				int expected = height > 1.8f ? IslandGenerator.MOUNTAIN : height > 1.4f ? IslandGenerator.TREE
						: height > 1.1f ? IslandGenerator.GRASS : IslandGenerator.WATER;
				assertEquals(expected, island.getTile(x, y));
			}
		}
	}
}
