/*
 * An immutable pair of tile coordinates that can be compared against a raw x and y pair.
 */
package org.newdawn.spodsquad.data;

/**
 * A location on a level given in tiles
 */
public class TileLocation {
	/** The x coordinate of the tile */
	private int x;
	/** The y coordinate of the tile */
	private int y;
	
	/**
	 * Create a new location
	 * 
	 * @param x The x coordinate of the tile
	 * @param y The y coordinate of the tile
	 */
	public TileLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	/**
	 * Check if this location is the given tile
	 * 
	 * @param x The x coordinate of the tile
	 * @param y The y coordinate of the tile
	 * @return True if this location is at the given tile
	 */
	public boolean equals(int x, int y) {
		// This overload does not override Object.equals. Two TileLocation objects with the same
		// coordinates are still unequal under equals(Object), and they hash differently.
		return (this.x == x) && (this.y == y);
	}
}
