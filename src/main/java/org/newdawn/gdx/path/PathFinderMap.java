package org.newdawn.gdx.path;

/**
 * The interface between the path finder and the underlying map. This is used
 * to determine allowed moves.
 *
 */
public interface PathFinderMap {

	/**
	 * Indicate whether the given tile blocks movement as far as the path
	 * finding is concerned.
	 * 
	 * @param mover The object that would be moving through this location
	 * @param by The target object blocking the path
	 * @param sx The x coordinate of the start location of the path
	 * @param sy The y coordinate of the start location of the path
	 * @param tx The x coordinate of the location to check
	 * @param ty The y coordinate of the location to check
  	 * @param ignoreActors True if actors occupying the location should be ignored
	 * @return True if the tile blocks movement
	 */
	public boolean blocked(PathMover mover, PathMover by, int sx, int sy, int tx, int ty, boolean ignoreActors);
	
	/**
	 * Check if the given location is valid in terms of blocked territory. This allows
	 * clients to state invalid areas of their map based on knoweldge of movers being 
	 * considered. This rules out areas like outside the bounds of water or behind walls.
	 * 
	 * @param tx The x coordinate of the tile to check
	 * @param ty The y coordinate of the tile to check
	 * @return True if this is a valid territory to hold tiles
	 */
	public boolean validLocation(int tx, int ty);
	
	/** Check if the given location has been discovered */
	public boolean locationDiscovered(int tx,int ty);
	
	/** Check if the given location can't be searched at all */
	public boolean notValidLocation(int tx,int ty);
	
	/** Get the mover occupying the given location */
	public PathMover getMoverAt(int tx,int ty);
	
	/**
	 * Get the width of the 2D tile map.
	 * 
	 * @return The width of the tile map
	 */
	public int getWidth();
	
	/**
	 * Get the height of the 2D tile map.
	 * 
	 * @return The height of the tile map
	 */
	public int getHeight();
}
