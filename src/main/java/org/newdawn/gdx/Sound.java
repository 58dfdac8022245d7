package org.newdawn.gdx;

import com.badlogic.gdx.Gdx;

import org.newdawn.gdx.internal.Files;

/**
 * A wrapper to the LibGDX sound implementation that avoids passing
 * pan/pitch/volume unless necessary
 */
public class Sound {
	/** The internal LibGDX sound object */
	private com.badlogic.gdx.audio.Sound internal;
	/** The id of the playing sound so we can stop and continue it */
	private long id;
	
	/**
	 * Create a new sound from the given reference
	 * 
	 * @param ref The reference, i.e. file ref or internal ref
	 */
	public Sound(String ref) {
		internal = Gdx.audio.newSound(Files.get(ref));
	}
	
	/**
	 * Loop the sound indefinately at volume and panning center
	 */
	public void loop() {
		// Only the id of the latest loop is kept, so stop and setVolume affect that loop alone.
		// Before any loop, id is 0.
		id = internal.loop();
	}
	
	/**
	 * Loop the sound indefinitely at a given volume (panning center)
	 * 
	 * @param volume The volume in the range 0 -> 1
	 */
	public void loop(float volume) {
		// A pitch of 1 is normal speed and a pan of 0 is centre.
		id = internal.loop(volume, 1, 0);
	}

	/**
	 * Stop the sound from looping
	 */
	public void stop() {
		internal.stop(id);
	}
		
	/**
	 * Set the volume of an already looping sound
	 * 
	 * @param volume The volume in the range 0 -> 1
	 */
	public void setVolume(float volume) {
		internal.setVolume(id, volume);
	}
	
	/**
	 * Play the sound once at pan/pitch/volume center
	 */
	public void play() {
		// One-shot plays do not update id, so stop cannot halt them.
		internal.play();
	}
	
	/**
	 * Play the sound once at a particular volume and pitch (pan center)
	 *  
	 * @param volume The volume in the range 0 -> 1
	 * @param pitch The pitch 
	 */
	public void play(float volume, float pitch) {
		internal.play(volume, pitch, 0);
	}
}
