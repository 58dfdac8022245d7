package org.newdawn.gdx.internal;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Used to hold a reference to the current batch so tools like scene2d can read a
 * static reference
 * 
 */
public class CurrentBatch {
	/** The shared sprite batch */
	private static SpriteBatch batch;
	
	/**
	 * Get the current batch in use
	 * 
	 * @return The current batch
	 */
	public static SpriteBatch get() {
		// Returns null until set has been called.
		return batch;
	}
	
	/**
	 * Set the batch currently in use
	 * 
	 * @param s The batch currently in use
	 */
	public static void set(SpriteBatch s) {
		// The field is static, so every caller shares this one batch.
		batch = s;
	}
}
