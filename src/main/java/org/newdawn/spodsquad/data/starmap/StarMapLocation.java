package org.newdawn.spodsquad.data.starmap;

/**
 * A representation of a location on the star map
 *
 */
public class StarMapLocation {
	/** A station in the star map */
	public static final int TYPE_STATION_1 = 1;
	/** A station in the star map */
	public static final int TYPE_STATION_2 = 4;
	/** A station in the star map */
	public static final int TYPE_STATION_3 = 10;
	/** A station in the star map */
	public static final int TYPE_STATION_4 = 11;
	/** A small planet in the star map */
	public static final int TYPE_SMALL_PLANET = 2;
	/** A large planet in the star map */
	public static final int TYPE_LARGE_PLANET = 3;
	/** A ring endowed planet in the star map */
	public static final int TYPE_RING_PLANET = 5;
	/** A moon planet in the star map */
	public static final int TYPE_MOON_PLANET = 6;
	/** A huge planet in the star map */
	public static final int TYPE_HUGE_PLANET = 7;
	/** A planet surrounded by lots of asteroids */
	public static final int TYPE_ASTEROID_PLANET = 8;
	/** A big old planet */
	public static final int TYPE_OLD_PLANET = 9;
	
	/** The x position of the marker */
	private float x;
	/** The y position of the marker */
	private float y;
	/** The type of marker - as above */
	private int type;
	/** The name to display for the location label */
	private String name;
	/** The internal map name associated with the zone presented by this marker */
	private String zone;
	/** A description of this place */
	private String desc;
	/** The location of the default zone */
	private String home;
	/** The tile set used at this location */
	private String tileset;
	/** Indicates of this location is easily activated */
	private boolean active;
	
	/**
	 * Create a new star map location
	 * 
	 * @param x The x position of the marker
	 * @param y The y position of the marker
	 * @param type The type of marker - as above
	 * @param name The name to display for the location label
	 * @param zone The internal map name associated with the zone presented by this marker
	 * @param desc A description of this place
	 * @param home  The location of the default zone
	 * @param active Flag indicating of this location is easily activated
	 * @param tileset Tileset used at this location
	 */
	public StarMapLocation(float x, float y, int type, String name, String zone, String desc, String home, boolean active, String tileset) {
		// Fields are only ever set here, so a location does not change after loading. Note that
		// active comes before tileset in the parameter list.
		this.x = x;
		this.y = y;
		this.type = type;
		this.name = name;
		this.zone = zone;
		this.desc = desc;
		this.home = home;
		this.active = active;
		this.tileset = tileset;
	}
	
	/**
	 * Get the tile set used at this location
	 * 
	 * @return The tile set used at this location
	 */
	public String getTileset() {
		// Empty string, not null, when the XML entry gave no tileset.
		return tileset;
	}

	/**
	 * Get the default starting point for this location
	 * 
	 * @return The default starting point for this location 
	 */
	public String getHome() {
		return home;
	}
	
	/**
	 * Get the description of this place
	 * 
	 * @return The description of this place
	 */
	public String getDescription() {
		return desc;
	}
	
	/**
	 * Get the internal map name associated with the zone presented by this marker
	 * 
	 * @return The internal map name associated with the zone presented by this marker
	 */
	public String getZone() {
		// This is the key StarMap.getLocation(String) matches on.
		return zone;
	}
	
	/**
	 * Get the type of marker - as above
	 * 
	 * @return The type of marker - as above
	 */
	public int getType() {
		// One of the TYPE_ constants. It is never 0 when built by StarMap, and the values are not
		// grouped by kind.
		return type;
	}
	
	/**
	 * Get the name to display for the location label
	 * 
	 * @return The name to display for the location label
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Get the x position of the marker
	 * 
	 * @return The x position of the marker
	 */
	public float getX() {
		return x;
	}
	
	/**
	 * Get the y position of the marker
	 * 
	 * @return The y position of the marker
	 */
	public float getY() {
		return y;
	}
	
	/**
	 * Get the distance between this location and another
	 * 
	 * @param loc The other location to find the distance to
	 * @return The distance to the other location
	 */
	public float distanceTo(StarMapLocation loc) {
		// Straight-line distance in the same units as x and y, symmetric in its two ends. For
		// example, from (0,0) to (3,4) it gives 5.
		float dx = loc.getX() - getX();
		float dy = loc.getY() - getY();
		
		return (float) Math.sqrt((dx*dx)+(dy*dy));
	}

	/**
	 * Check if this location is easily activated
	 * 
	 * @return True if this location is easily activated
	 */
	public boolean isActive() {
		// True when the XML entry left it out.
		return active;
	}
}
