/*
 * Static helpers that send every game message to the running libGDX application's log under one
 * shared tag. Gdx.app must be set before any call.
 */
package org.newdawn.spodsquad;

import com.badlogic.gdx.Gdx;

/**
 * Logging for the game, passed on to the application's log
 */
public class Log {
	/** The tag the game's messages are logged under */
	private static final String TAG = "SpodSquad";
	
	/**
	 * Log an information message
	 * 
	 * @param message The message to log
	 */
	public static void info(String message) {
		Gdx.app.log(TAG, message);
	}
	
	/**
	 * Log an error message
	 * 
	 * @param message The message to log
	 */
	public static void error(String message) {
		Gdx.app.error(TAG, message);
	}
	
	/**
	 * Log an error message with the failure that caused it
	 * 
	 * @param message The message to log
	 * @param e The cause of the error
	 */
	public static void error(String message, Throwable e) {
		Gdx.app.error(TAG, message, e);
	}
}
