package org.newdawn.gdx.path;

/**
 * Something that can move along a computed path - should be locked to grid
 * locations
 * 
 */
public interface PathMover {

	/**
	 * Get the x coordinate of the tile occupied
	 * 
	 * @return The x coordinate of the tile occupied
	 */
	public int getX();
	
	/**
	 * Get the y coordinate of the tile occupied
	 * 
	 * @return The y coordinate of the tile occupied
	 */
	public int getY();
	
	/**
	 * Get the width of the mover in tiles
	 * 
	 * @return The width of the mover in tiles
	 */
	public int getWidth();
	
	/**
	 * Get the height of the mover in tiles
	 * 
	 * @return The height of the mover in tiles
	 */
	public int getHeight();
}
