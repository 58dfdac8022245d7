package org.newdawn.gdx.controllers;

import java.util.ArrayList;

import org.newdawn.gdx.Axis;
import org.newdawn.gdx.Button;
import org.newdawn.gdx.Controller;

/**
 * A composite of controllers
 * 
 */
public class CompositeController implements Controller {
	/** The list of controllers */
	private ArrayList<Controller> list = new ArrayList<Controller>();
	
	/**
	 * Add a controller to the composite
	 * 
	 * @param controller The controller to add
	 */
	public void addController(Controller controller) {
		list.add(controller);
	}

	/**
	 * Remove a controller from the composite
	 * 
	 * @param controller The controller to remove
	 */
	public void removeController(Controller controller) {
		// Removes only the first element equal to the argument.
		list.remove(controller);
	}

	/**
	 * @see org.newdawn.gdx.Controller#translateKeyCode(int)
	 */
	@Override
	public Button translateKeyCode(int keyCode) {
		// Controllers are asked in the order they were added, and the first defined button wins.
		for (int i=0;i<list.size();i++) {
			Button button = list.get(i).translateKeyCode(keyCode);

			if (button != Button.UNDEFINED) {
				return button;
			}
		}
		
		return Button.UNDEFINED;
	}

	/**
	 * @see org.newdawn.gdx.Controller#getAxisValue(org.newdawn.gdx.Axis)
	 */
	@Override
	public float getAxisValue(Axis axis) {
		// Zero counts as no input, so a later controller's value shows only while every earlier
		// one reads exactly 0. Values are never summed.
		for (int i=0;i<list.size();i++) {
			float value = list.get(i).getAxisValue(axis);

			if (value != 0) {
				return value;
			}
		}
		
		return 0;
	}
	
	/**
	 * Get the size of the composite
	 * 
	 * @return The number of controllers in the composite
	 */
	public int size() {
		return list.size();
	}

	/**
	 * @see org.newdawn.gdx.Controller#isPressed(org.newdawn.gdx.Button)
	 */
	@Override
	public boolean isPressed(Button button) {
		// True if any controller reports the button pressed.
		for (int i=0;i<list.size();i++) {
			boolean pressed = list.get(i).isPressed(button);
			if (pressed) {
				return pressed;
			}
		}
		
		return false;
	}
}
