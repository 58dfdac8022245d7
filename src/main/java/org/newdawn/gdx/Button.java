package org.newdawn.gdx;

/**
 * A list of buttons supported by this library
 */
public enum Button {
	/** Used to signal the lack of a button */
	UNDEFINED, 
	/**
	 * Numbered buttons have no fixed meaning here; each Controller's translateKeyCode decides
	 * which keys map to them.
	 */
	BUTTON_1, 
	BUTTON_2, 
	BUTTON_3, 
	BUTTON_4, 
	/** The left button on the dpad */
	BUTTON_LEFT, 
	/** The right button on the dpad */
	BUTTON_RIGHT, 
	/** The up button on the dpad */
	BUTTON_UP, 
	/** The down button on the dpad */
	BUTTON_DOWN,
	/** The pause button */
	BUTTON_PAUSE
}
