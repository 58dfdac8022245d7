package org.newdawn.spodsquad.data;

import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * An object loaded from a tilemap
 *
 */
public class MapObject {
	/** The tile related to this object */
	private int tile;
	/** The description in the tile map */
	private String description;
	/** True if the object is a container */
	private boolean container;
	
	/**
	 * Create a new object loaded from the tile map
	 * 
	 * @param element The XML element use to create this object
	 */
	public MapObject(Element element) {
		// tile is required and must be a decimal integer, or parseInt throws
		// NumberFormatException.
		tile = Integer.parseInt(element.getAttribute("tile"));
		description = element.getAttribute("description");
		// Only the exact text "true" marks a container; absent, "TRUE" or "yes" all give false.
		container = "true".equals(element.getAttribute("container","false"));
	}
	
	/**
	 * Get the tile related to this object
	 * 
	 * @return The tile related to this object
	 */
	public int getTile() {
		return tile;
	}
	
	/**
	 * Get the description related to this object
	 * 
	 * @return The description related to this object
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Check if the object represents a container
	 * 
	 * @return True if the object represents a container
	 */
	public boolean isContainer() {
		return container;
	}
}
