package org.newdawn.spodsquad.data;

import java.util.ArrayList;
import java.util.Random;

/**
 * A list of doors in the system
 * 
 */
public class Doors {
	/** The tile replacement when opening another door. Replaces door with floor */
	private static int[] data = new int[1200];
	/** All the door tiles (closed) */
	private static ArrayList<Integer> doors =  new ArrayList<Integer>();
	
	static {
		// Each closed door tile maps to the tile that replaces it when opened; 0 means not a door.
		data[170] = 169;
		
		data[49] = 48;
		data[50] = 48;
		data[51] = 48;
		data[53] = 52;
		data[54] = 52;
		data[55] = 52;
		data[57] = 56;
		data[58] = 56;
		data[59] = 56;
		data[61] = 60;
		data[62] = 60;
		data[63] = 60;
		// Only IDs below 400 are collected into doors, though the table holds 1200.
		for (int i=0;i<400;i++) {
			if (data[i] != 0) {
				doors.add(i);
			}
		}
	}
	
	/**
	 * Check if a given tile ID is a door
	 * 
	 * @param tileid The tile id to check
	 * @return True if the tile is a door
	 */
	public static boolean isDoor(int tileid) {
		// tileid must be 0 to 1199 or the lookup throws.
		return (data[tileid] != 0);
	}
	
	/**
	 * Get the tile ID replacement for a door
	 * 
	 * @param tile The tile ID of the door to be replaced
	 * @return The ID of the replacement tile
	 */
	public static int getReplacement(int tile) {
		return data[tile];
	}
	
	/**
	 * Get a door tile to place. Always the same door tile.
	 * 
	 * @param r The random number generator (unused)
	 * @return The ID of the door tile
	 */
	public static int getRandomDoor(Random r) {
		// Ignores r; 170 is registered as a door above.
		return 170;
	}
}
