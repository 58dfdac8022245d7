package org.newdawn.spodsquad.ui;

/**
 * A listener to be notified of events on the button bar
 *
 */
public interface ButtonBarListener {
	/**
	 * Indicates that a button has been pressed
	 * 
	 * @param label The label on the button
	 * @param index The index of the button that has been pressed
	 */
	public void buttonPressed(String label, int index);
}
