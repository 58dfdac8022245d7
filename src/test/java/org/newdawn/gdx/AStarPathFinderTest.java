/*
 * Checks AStarPathFinder against maps built from text rows. A '#' blocks a tile; every other tile
 * is open, discovered and free of movers. One test finds the way round a short wall and checks the
 * path's ends and its length. It also checks that the path crosses the wall's column only above
 * it. The other test expects null for targets that are themselves walls, and for a far target when
 * the fourth argument is 5 rather than 20.
 */
package org.newdawn.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.gdx.path.AStarPathFinder;
import org.newdawn.gdx.path.Path;
import org.newdawn.gdx.path.PathFinderMap;
import org.newdawn.gdx.path.PathMover;

/**
 * Path finding over a small map of walls
 */
public class AStarPathFinderTest {
	/** A map read from rows of text, '#' a wall */
	private static PathFinderMap map(final String... rows) {
		return new PathFinderMap() {
			public boolean blocked(PathMover mover, PathMover by, int sx, int sy, int tx, int ty, boolean ignoreActors) {
				// Only the target tile decides blocking; the movers, the source tile and the actor
				// flag are ignored.
				return rows[ty].charAt(tx) == '#';
			}
			public boolean validLocation(int tx, int ty) {
				return (tx >= 0) && (ty >= 0) && (tx < getWidth()) && (ty < getHeight());
			}
			public boolean locationDiscovered(int tx, int ty) {
				return true;
			}
			public boolean notValidLocation(int tx, int ty) {
				return !validLocation(tx, ty);
			}
			public PathMover getMoverAt(int tx, int ty) {
				return null;
			}
			public int getWidth() {
				// Width comes from the first row, so every row must be the same length.
				return rows[0].length();
			}
			public int getHeight() {
				return rows.length;
			}
		};
	}
	
	private static PathMover at(final int x, final int y) {
		return new PathMover() {
			public int getX() { return x; }
			public int getY() { return y; }
			public int getWidth() { return 1; }
			public int getHeight() { return 1; }
		};
	}
	
	@Test
	public void theShortestPathGoesRoundAWall() {
		PathFinderMap map = map(
				".......",
				"...#...",
				"...#...",
				".......");
		Path path = new AStarPathFinder(map).findPath(at(1, 1), 5, 1, 20, false, false);
		// Seven tiles, counting both ends, means six moves: four across plus one up and one down
		// to pass over the wall. That also shows the path never takes a diagonal, since a diagonal
		// would make it shorter.
		assertEquals(7, path.getLength());
		assertEquals(1, path.getX(0));
		assertEquals(5, path.getX(6));
		assertEquals(1, path.getY(6));
		for (int i=0;i<path.getLength();i++) {
			// Column 3 is open at rows 0 and 3, but going under the wall through row 3 would be
			// longer, so the path crosses at row 0.
			assertTrue(path.getY(i) == 0 || path.getX(i) != 3);
		}
	}
	
	@Test
	public void aWalledOffOrFarTargetHasNoPath() {
		PathFinderMap map = map(
				".....#...",
				".....#.#.",
				".....#...",
				".........");
		// Both targets are walls: (7,1) is the '#' inside the ring of open tiles on the right, and
		// (5,0) is the top of the column-5 wall.
		assertNull(new AStarPathFinder(map).findPath(at(0, 0), 7, 1, 20, false, false));
		assertNull(new AStarPathFinder(map).findPath(at(0, 0), 5, 0, 20, false, false));
		assertNull(new AStarPathFinder(map).findPath(at(0, 0), 8, 0, 5, false, false));
		// The path from (0,0) to (8,0) must go under the column-5 wall through row 3. That is 8
		// moves across plus 3 down and 3 up, 14 moves or 15 tiles. The same search with 5 as the
		// fourth argument returned null above.
		assertEquals(15, new AStarPathFinder(map).findPath(at(0, 0), 8, 0, 20, false, false).getLength());
	}
}
