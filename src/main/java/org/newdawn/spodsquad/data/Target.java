package org.newdawn.spodsquad.data;

import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * A level target
 *
 */
public class Target {
	/** The x coordiate of the target */
	private int x;
	/** The y coordiate of the target */
	private int y;
	/** The mission this target represents */
	private Mission mission;
	
	/**
	 * Create a new target
	 * 
	 * @param xml The XML to load the target from
	 */
	public Target(Element xml) {
		// Missing x or y default to 0, placing the target at cell 0,0.
		x = xml.getInt("x", 0);
		y = xml.getInt("y", 0);

		// Only the first mission child is read. Its file is parsed here at once, so load errors
		// surface from this constructor.
		Element mis = xml.getChildByName("mission");
		System.out.println("Loading mission: "+mis);
		if (mis != null) {
			mission = new Mission(mis.getAttribute("file"));
		}
	}
	
	/**
	 * Get the x coordiante of the targte
	 * 
	 * @return The x coordiate of the target
	 */
	public int getX() {
		return x;
	}
	
	/**
	 * Get the y coordiante of the targte
	 * 
	 * @return The y coordiate of the target
	 */
	public int getY() {
		return y;
	}
	
	/**
	 * Get the mission this target represents
	 * 
	 * @return The mission this target represents
	 */
	public Mission getMission() {
		return mission;
	}
	
	/**
	 * Check if this target is at the given location
	 * 
	 * @param tx The x coordinate of the location to check
	 * @param ty The y coordinate of the location to check
	 * @return True if this target is at the given location
	 */
	public boolean isAt(int tx, int ty) {
		// Exact cell match; neighbouring cells never count.
		return (x == tx) && (y == ty);
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "[Target x="+x+" y="+y+"]";
	}
}
