package org.newdawn.gdx.internal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.newdawn.gdx.Sync;

/**
 * Used to hold a reference to a file handler so we can intercept file reads
 * 
 */
public class Files {
	/** The synchronizer interested in file access */
	private static Sync sync;
	
	/**
	 * Set the sync that file reads are routed through
	 * 
	 * @param sync The interested sync
	 */
	public static void setSync(Sync sync) {
		// Passing null makes file reads go back to plain internal files.
		Files.sync = sync;
	}
	
	/**
	 * Get a file resource, through the sync if one is set or as an internal
	 * file otherwise
	 * 
	 * @param ref The reference to get
	 * @return The file handle for the reference
	 */
	public static FileHandle get(String ref) {
		// The sync is checked on every call, so changing it affects the next read.
		return sync != null ? sync.get(ref) : Gdx.files.internal(ref);
	}
	
}
