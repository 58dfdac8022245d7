package org.newdawn.gdx.path;

import java.util.ArrayList;

/**
 * A path finder implementation that uses the AStar heuristic based algorithm
 * to determine a path. 
 * 
 */
public class AStarPathFinder implements PathFinder {
	/** The direction we search for when looking at sides */
	public static int NORTH_TO_SOUTH = 0;
	/** The direction we search for when looking at sides */
	public static int EAST_TO_WEST = 1;
	/** The direction we search for when looking at sides */
	public static int SOUTH_TO_NORTH = 2;
	/** The direction we search for when looking at sides */
	public static int WEST_TO_EAST = 3;
	/** The direction we search for when looking at sides */
	public static int NONE = 4;

	/** The map in which we're searching */
	private PathFinderMap map;
	/** The map of open list locations for tracing */
	private int[][] open;
	/** The map of closed list locations for tracing */
	private int[][] closed;
	/** The width of the map */
	private int width;
	/** The height of the map */
	private int height;
	/** The max path length we'll advance */
	private int max;
	/** The check of if we'll ignore the final occupied spot */
	private boolean ignoreFinalOccupation;
	/** The entity who we're trying to find a way for */
	private PathMover mover;
	/** Our observer who watches the search goes through */
	private PathFindingObserver ob;
	/** The x coordinate of the target */
	private int tx;
	/** The y coordinate of the target */
	private int ty;
	
	/** The pool of nodes used in the search */
	private ArrayList<Node> objectPool = new ArrayList<Node>();
	/** The list of nodes to be searched */
	private ArrayList<Node> openList = new ArrayList<Node>();
	
	/** The counter describing the search stage */
	private int pathFindCounter = 1;

	/**
	 * Create a path finder with the default heuristic - closest to target.
	 * 
	 * @param map The map to be searched
	 */
	public AStarPathFinder(PathFinderMap map) {
		width = map.getWidth();
		height = map.getHeight();
		this.map = map;
		
		// Marks are indexed by x + y * width and by the entry direction, with NONE (4) as the last
		// slot. A tile can therefore be tried again from another side, because map.blocked depends
		// on the source tile.
		open = new int[width*height][5];
		closed = new int[width*height][5];
	}

	/* (non-Javadoc)
	 * @see org.newdawn.gdx.path.PathFinder#clear()
	 */
	@Override
	public void clear() {
		// Only nodes still on the open list go back to the pool.
		objectPool.addAll(openList);
		openList.clear();
		// A cell counts as marked only when it equals the counter. Bumping the counter drops every
		// old mark without wiping the arrays, and starting at 1 keeps the zeroed arrays unmarked.
		pathFindCounter++;
	}
	
	/**
	 * Generate the finished path from the given node - this uses the parent
	 * links to find all nodes.
	 * 
	 * @param n The node to generate the path from
	 * @return The generated path
	 */
	private Path generatePath(Node n) {
		Path path = new Path();
		while (n != null) {
			path.add(n.x, n.y);
			n = n.parent;
		}
		
		return path;
	}

	/**
	 * Check if a given location is blocked
	 * 
	 * @param sx The x coordinate of the original location
	 * @param sy The y coordinate of the original location
	 * @param x The x coordinate of the location to check
	 * @param y The y coordinate of the location to check
	 * @return True if the location is blocked or not yet discovered
	 */
	private boolean blocked(int sx, int sy, int x, int y) {
		boolean result = true;

		// see if we should ignore the occupation of the final
		// spot - needed for actors that use the given tile
		boolean isFinal = false;
		if (ignoreFinalOccupation) {
			if (atTarget(x, y)) {
				isFinal = true;
			}
		}
		
		// Undiscovered tiles always count as blocked, whatever the map would say.
		if (map.locationDiscovered(x, y)) {
			result = map.blocked(mover, null, sx,sy,x,y, isFinal);
		} else {
			return true;
		}
		
		return result;
	}
	
	/**
	 * Check if a given location is at the target spot
	 * 
	 * @param x The x coordinate to check
	 * @param y The y coordinate to check
	 * @return True if the location is the target
	 */
	private boolean atTarget(int x, int y) {
        // True if any tile of the mover's footprint at (x,y) covers the target. For example, a 2x2
        // mover at (3,4) covers (4,5). A zero width or height never reaches the target.
        for (int xp=0;xp<mover.getWidth();xp++) {
            for (int yp=0;yp<mover.getHeight();yp++) {
                if (x+xp == tx) {
                    if (y+yp == ty) {
                    	return true;
                    }
                }
            }
        }
        return false;
	}
	
	/**
	 * @see org.newdawn.gdx.path.PathFinder#findPath(org.newdawn.gdx.path.PathMover,
	 * 	 int, int, int, boolean, boolean)
	 */
	@Override
	public Path findPath(PathMover mover, int tx, int ty, int max, boolean ignoreFinalOccupation, boolean runAway) {
		Path path = null;
		
		this.max = max;
		this.ignoreFinalOccupation = ignoreFinalOccupation;
		this.mover = mover;
		this.tx = tx;
		this.ty = ty;
		
		// The observer is told a search started even when the target check below ends it at once.
		if (ob != null) {
			ob.startFind();
		}
		
		// easy first check, if the destination is blocked, we can't get there
		if (blocked(tx,ty,tx,ty)) {
			return null;
		}

		// initial state for A*. The closed group is empty. Only the starting tile is in the open list 
		clear();
		// The counter must advance before the start tile is marked, or marks left over from the
		// last search would reject it.
		addLocation(null, mover.getX(), mover.getY());

		// while the path hasn't been found and we haven't run out of places to look...
		while (openList.size() > 0) {
			// pull out the first node in our open list, this is
			// determined to be the most likely to be the next step based on 
			// the heuristic
			Node c = openList.remove(0);

			// if the current node is at the target then we've found the goal
			// and build the path from the parent links
			if (atTarget(c.x, c.y)) {
				// The goal node's parent links lead back to the start node.
				return generatePath(c);
			}
			
			// otherwise, we need to search neighbours of the current
			// tile to see if there is a better path to those tiles
			// for the given direction we're interested in
			addLocation(c, c.x+1, c.y); 
			addLocation(c, c.x-1, c.y); 
			addLocation(c, c.x, c.y+1); 
			addLocation(c, c.x, c.y-1); 
		}
		
		// The open list ran dry, so no path was found and this is still null.
		return path;
	}
	

	/**
	 * Test a location for A* - if the location isn't blocked
	 * and isn't already part of the open list, then add it
	 * to the open list with the current node as it's parent.
	 * 
	 * The open list is kept sorted by the heuristic of each node,
	 * which here is the squared distance to the target.
	 * 
	 * @param parent The parent node to the node being evaluated
	 * @param x The x coordinate of the node being evaluted
	 * @param y The y coordinate of tne node being evaluated
	 */
	private void addLocation(Node parent, int x, int y) {
		int sx = x;
		int sy = y;
		// The start node has no parent and is marked under NONE.
		int dir = NONE;

		if (parent != null) {
			sx = parent.x;
			sy = parent.y;
			
			if (sy + 1 == y) {
				dir = NORTH_TO_SOUTH;
			}
			if (sy - 1 == y) {
				dir = SOUTH_TO_NORTH;
			}
			if (sx + 1 == x) {
				dir = WEST_TO_EAST;
			}
			if (sx - 1 == x) {
				dir = EAST_TO_WEST;
			}
		}
		
		// This must come before the array lookups below, which have no bounds check of their own.
		if (map.notValidLocation(x, y)) {
			return;
		}
		
		// The observer hears about repeat visits too, since this runs before the mark check.
		if (ob != null) {
			ob.visited(x, y);
		}
		
		// if the location is already on one of the lists
		// theres not point looking at it again we'll get the 
		// same answer that we already have
		if ((open[x+(y*width)][dir] == pathFindCounter) || (closed[x+(y*width)][dir] == pathFindCounter)) {
			return;
		}
		
		// if the depth is already further than the max length
		// of path we're looking for then don't bother looking
		// at this path, it's too deep to ever include in
		// our answer
		if (parent != null) {
			// A parent at depth max is still accepted, so a node can reach depth max + 1. That
			// gives a path of up to max + 2 tiles, counting the start.
			if (parent.depth > max) {
				closed[x+(y*width)][dir] = pathFindCounter;
				return;
			}
		}
		
		if (!map.locationDiscovered(x, y)) {
			closed[x+(y*width)][dir] = pathFindCounter;
			return;
		}
		
		// a blocked location is closed for the rest of this search
		if (blocked(sx,sy,x,y)) {
			closed[x+(y*width)][dir] = pathFindCounter;
			return;
		}

		// if we're here we can add the location to the open list
		// for later processing. We marked it as open and record the
		// parent so it can be inserted into the path if needed.
		open[x+(y*width)][dir] = pathFindCounter;
		
		// The list is kept in ascending h order. Depth plays no part in the order.
		Node c = createNode(x, y, parent, getHeuristic(x,y));
		// The new node goes before the first strictly larger h, so nodes with equal h stay
		// first-in, first-out.
		for (int i=0;i<openList.size();i++) {
			Node other = openList.get(i);
			if (other.h > c.h) {
				openList.add(i, c);
				return;
			}
		}
		openList.add(c);
	}

	/**
	 * Get the heuristic for the given coordinates. The lower the more likely to be
	 * chosen
	 * 
	 * @param x The x coordinate to test
	 * @param y The y coordinate to test
	 * @return The heuristic
	 */
	private float getHeuristic(int x, int y) {
		// squared distance to the target
		 float dx = Math.abs(tx-x);
		 float dy = Math.abs(ty-y);
		 // For example, target (5,5) and node (2,1) give 9 + 16 = 25.
		 return (dx*dx) + (dy*dy);
	}

	/**
	 * @see org.newdawn.gdx.path.PathFinder#setObserver(org.newdawn.gdx.path.PathFindingObserver)
	 */
	@Override
	public void setObserver(PathFindingObserver ob) {
		this.ob = ob;
	}

	/**
	 * Create a new / recycled node
	 * 
	 * @param x The x coordinate of the node
	 * @param y The y coordinate of the node
	 * @param parent The parent of this node in the search
	 * @param h The heuristic of this node for the search
	 * @return The newly recycle node
	 */
	private Node createNode(int x, int y, Node parent, float h) {
		if (objectPool.size() == 0) {
			objectPool.add(new Node());
		}
		
		// Every field is overwritten, so nothing carries over from a node's previous search.
		Node n = objectPool.remove(0);
		n.x = x;
		n.y = y;
		n.parent = parent;
		n.h = h;
		
		if (parent != null) {
			n.depth = parent.depth + 1;
		} else {
			n.depth = 0;
		}
		
		return n;
	}
	
	/**
	 * The node class is used as a per search node. Recycling is used to avoid
	 * constant object creation throwing the garbage collector.
	 * 
	 */
	private class Node {
		/** The x coordinate of the node */
		private int x;
		/** The y coordinate of the node */
		private int y;
		/** The heuristic estimate for this node */
		private float h;
		/** The steps from the starting position to the current position */
		private int depth;
		/** The parent node in A* */
		private Node parent;
	}
}
