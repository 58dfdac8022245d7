/*
 * Starts the game on the desktop by handing a new SpodSquad to the LWJGL backend, which opens the
 * window.
 */
package org.newdawn.spodsquad.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import org.newdawn.spodsquad.SpodSquad;

/**
 * The desktop start of the game
 */
public class DesktopLauncher {
	/**
	 * Open the game in an 800x600 window
	 * 
	 * @param args The command line arguments, unused
	 */
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 800;
		config.height = 600;
		// From here on, the backend owns the game loop and calls into the SpodSquad it was given.
		new LwjglApplication(new SpodSquad(), config);
	}
}
