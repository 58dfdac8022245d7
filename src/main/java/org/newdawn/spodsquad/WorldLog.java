package org.newdawn.spodsquad;

import java.util.ArrayList;

/**
 * A logging service for recording what happened in the world
 *
 */
public class WorldLog {
	/** The maximum log size */
	private static final int MAX = 3;
	/** The list of messages that have been generated */
	private static ArrayList<String> messages = new ArrayList<String>();
	
	/**
	 * Record a message in the world log
	 * 
	 * @param message The message to be recorded
	 */
	public static void record(String message) {
		// The newest message goes to index 0 and the oldest are dropped, so at most MAX (3) are
		// kept, newest first.
		messages.add(0,message);
		while (messages.size() > MAX) {
			messages.remove(messages.size()-1);
		}
	}
	
	/**
	 * Get a message from the world
	 * 
	 * @param i The index of the message required
	 * @return The message at the specified index
	 */
	public static String getMessage(int i) {
		// An index past the end returns an empty string.
		return i > messages.size()-1 ? "" : messages.get(i);
	}
}
