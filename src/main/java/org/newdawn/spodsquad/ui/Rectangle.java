/*
 * A fixed integer rectangle, anchored at its top-left corner, that answers hit tests through
 * includes.
 */
package org.newdawn.spodsquad.ui;

/**
 * An area of the screen or of a level, in whole units
 */
public class Rectangle {
	/** The x coordinate of the top left corner */
	private int x;
	/** The y coordinate of the top left corner */
	private int y;
	/** The width of the area */
	private int width;
	/** The height of the area */
	private int height;
	
	/**
	 * Create a new rectangle
	 * 
	 * @param x The x coordinate of the top left corner
	 * @param y The y coordinate of the top left corner
	 * @param width The width of the area
	 * @param height The height of the area
	 */
	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	/**
	 * Check if a point falls inside this area
	 * 
	 * @param px The x coordinate of the point
	 * @param py The y coordinate of the point
	 * @return True if the point is inside the area
	 */
	public boolean includes(int px, int py) {
		// The left and top edges count as inside and the right and bottom edges as outside, so
		// rectangles placed edge to edge never both claim a point. With x 10 and width 5, px 10 to
		// 14 is inside and 15 is not. A zero or negative width or height contains nothing.
		return (px >= x) && (py >= y) && (px < x + width) && (py < y + height);
	}
}
