package org.newdawn.gdx.path;

/**
 * The definition of the path finder. This component can be used to find a path
 * from one location on a grid to another.
 * 
 */
public interface PathFinder {

	/**
	 * Clear out some of the internal state to prepare for the next search.
	 */
	void clear();
	
	/**
	 * Find a path from the mover's location to the target
	 * location (tx,ty) avoiding blockages.
	 * 
	 * @param mover The entity that will be moving along the path. This provides a place to 
	 *        pass context information about the game entity doing the moving, e.g. can it fly?
	 * @param tx The x coordinate of the location to which the path should be found
	 * @param ty The y coordinate of the location to which the path should be found
	 * @param max The maximum length of path we'll accept
	 * @param ignoreFinalOccupation True if we should ignore the occupation of the final location in the path
	 * @param runAway True if we should be running away - just try and get away from final
	 * @return The path found from the starting location to the end location or null if no path
	 * can be found.
	 */
	Path findPath(PathMover mover, int tx, int ty, int max, boolean ignoreFinalOccupation, boolean runAway);
	
	/**
	 * Set the observer to notify of the pathfinding
	 * 
	 * @param ob The observer to notify as paths are found
	 */
	void setObserver(PathFindingObserver ob);
}
