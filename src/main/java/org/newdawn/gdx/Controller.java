package org.newdawn.gdx;

/**
 * A simple interface to let you query for button and axis state
 */
public interface Controller {

	/**
	 * Translate the given key code to a known button identifier
	 * 
	 * @param keycode
	 *            The keycode received
	 * @return The button for the given key code
	 */
	public Button translateKeyCode(int keycode);

	/**
	 * Indicate if the button is currently pressed
	 * 
	 * @param button
	 *            The identifier for the button
	 * @return True if the button was pressed
	 */
	public boolean isPressed(Button button);

	/**
	 * Get the current state of the analog axis
	 * 
	 * @param axis
	 *            The identifier of the axis to query
	 * @return The value on the axis
	 */
	public float getAxisValue(Axis axis);

}
