/*
 * Maps the keyboard onto the game's controller interface and keeps no state of its own.
 * translateKeyCode turns key events into Buttons, and isPressed reads the live key state through
 * Gdx.input. getAxisValue builds the left-stick axes from the four direction buttons by calling
 * isPressed.
 */
package org.newdawn.gdx.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import org.newdawn.gdx.Axis;
import org.newdawn.gdx.Button;
import org.newdawn.gdx.Controller;

/**
 * A basic controller for keyboard
 * 
 */
public class KeyboardController implements Controller {

	/**
	 * @see org.newdawn.gdx.Controller#getAxisValue(org.newdawn.gdx.Axis)
	 */
	@Override
	public float getAxisValue(Axis axis) {
		// Left is tested before right, so holding both keys gives -1 rather than 0.
		if (axis == Axis.AXIS_LS_X) {
			if (isPressed(Button.BUTTON_LEFT)) {
				return -1;
			}
			if (isPressed(Button.BUTTON_RIGHT)) {
				return 1;
			}
		}
		if (axis == Axis.AXIS_LS_Y) {
			if (isPressed(Button.BUTTON_UP)) {
				return -1;
			}
			if (isPressed(Button.BUTTON_DOWN)) {
				return 1;
			}
		}		
		
		// Also returned for the right-stick axes, so CompositeController sees no input here and
		// moves on to its next controller.
		return 0;
	}

	/**
	 * @see org.newdawn.gdx.Controller#translateKeyCode(int)
	 */
	@Override
	public Button translateKeyCode(int keyCode) {
		switch (keyCode) {
		case Keys.UP:
		case Keys.W:
			return Button.BUTTON_UP;
		case Keys.LEFT:
		case Keys.A:
			return Button.BUTTON_LEFT;
		case Keys.RIGHT:
		case Keys.D:
			return Button.BUTTON_RIGHT;
		case Keys.DOWN:
		case Keys.S:
			return Button.BUTTON_DOWN;
		case Keys.ALT_LEFT:
			return Button.BUTTON_1;
		case Keys.SPACE:
			return Button.BUTTON_2;
		case Keys.ENTER:
			return Button.BUTTON_3;
		case Keys.SHIFT_LEFT:
		case Keys.TAB:
			return Button.BUTTON_4;
		case Keys.ESCAPE:
			return Button.BUTTON_PAUSE;
		}
		
		// Unmapped keys give UNDEFINED, which lets CompositeController fall through to its next
		// controller.
		return Button.UNDEFINED;
	}

	/**
	 * @see org.newdawn.gdx.Controller#isPressed(org.newdawn.gdx.Button)
	 */
	@Override
	public boolean isPressed(Button button) {
		// Each button polls a single key: the arrows, left alt, space, enter, left shift or
		// escape. Any other button, UNDEFINED included, returns false.
		switch (button) {
		case BUTTON_1:
			return Gdx.input.isKeyPressed(Keys.ALT_LEFT);
		case BUTTON_2:
			return Gdx.input.isKeyPressed(Keys.SPACE);
		case BUTTON_3:
			return Gdx.input.isKeyPressed(Keys.ENTER);
		case BUTTON_4:
			return Gdx.input.isKeyPressed(Keys.SHIFT_LEFT);
		case BUTTON_UP:
			return Gdx.input.isKeyPressed(Keys.UP);
		case BUTTON_DOWN:
			return Gdx.input.isKeyPressed(Keys.DOWN);
		case BUTTON_LEFT:
			return Gdx.input.isKeyPressed(Keys.LEFT);
		case BUTTON_RIGHT:
			return Gdx.input.isKeyPressed(Keys.RIGHT);
		case BUTTON_PAUSE:
			return Gdx.input.isKeyPressed(Keys.ESCAPE);
		}
		
		return false;
	}

}
