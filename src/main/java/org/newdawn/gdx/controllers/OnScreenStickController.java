package org.newdawn.gdx.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import org.newdawn.gdx.Axis;
import org.newdawn.gdx.Button;
import org.newdawn.gdx.Controller;
import org.newdawn.gdx.SimpleTileSet;
import org.newdawn.gdx.StateBasedGame;

/**
 * A controller for the two joysticks
 * 
 */
public class OnScreenStickController implements Controller {
	/** True if this is for the left stick */
	private boolean left;
	/** Last ref to a touch */
	private int lastTouched = -1;
	/** The game context */
	private StateBasedGame game;
	/** The set of images for this controller */
	private SimpleTileSet set;
	/** The description of the ring image */
	private int outer;
	/** The description of the stick image */
	private int stick;
	/** The x position of the stick */
	private float xaxis;
	/** The y position of the stick */
	private float yaxis;

	/**
	 * Create a new joystick controller
	 * 
	 * @param game The game context
	 * @param isLeft True if this is for the left joystick
	 * @param set The image set in use
	 * @param outer The description of the outer ring image
	 * @param stick The description of the inner stick image
	 */
	public OnScreenStickController(StateBasedGame game,  boolean isLeft,
			SimpleTileSet set, int outer, int stick) {
		this.left = isLeft;
		this.set = set;
		this.outer = outer;
		this.stick = stick;
		this.game = game;
	}

	/**
	 * Get a rationalised value based on a raw input from a stick
	 * 
	 * @param val
	 *            The raw value along an axis
	 * @return A rationalized value based on thresholds to rebalance 
	 * input
	 */
	private float getRationalValue(float val) {
		// Values between 0.25 and 0.8 in either direction snap to 0.8, and the rest pass
		// unchanged. For example 0.5 becomes 0.8, 0.2 stays 0.2 and 0.9 stays 0.9.
		if ((val > 0.25f) && (val < 0.8f)) {
			val = 0.8f;
		} else if ((val < -0.25) && (val > -0.8f)) {
			val = -0.8f;
		}
		
		return val;
	}
	
	/**
	 * @see org.newdawn.gdx.Controller#getAxisValue(org.newdawn.gdx.Axis)
	 */
	@Override
	public float getAxisValue(Axis axis) {		
		if (left) {
			if (axis == Axis.AXIS_LS_X) {
				return getRationalValue(xaxis);
			}
			if (axis == Axis.AXIS_LS_Y) {
				return getRationalValue(yaxis);
			}
		} else {
			if (axis == Axis.AXIS_RS_X) {
				return getRationalValue(xaxis);
			}
			if (axis == Axis.AXIS_RS_Y) {
				return getRationalValue(yaxis);
			}
		}
		
		return 0;
	}

	/**
	 * @see org.newdawn.gdx.Controller#translateKeyCode(int)
	 */
	@Override
	public Button translateKeyCode(int keyCode) {
		return Button.UNDEFINED;
	}

	/**
	 * @see org.newdawn.gdx.Controller#isPressed(org.newdawn.gdx.Button)
	 */
	@Override
	public boolean isPressed(Button checkme) {		
		return false;
	}

	/**
	 * Draw the joystick 
	 */
	public void draw() {
		int ax = 20;
		// The 128-unit ring sits 20 units in from the edges. The right stick is mirrored to the
		// far side.
		int ay = game.getHeight() - 128 - ax;
		if (!left) {
			ax = game.getWidth() - 128 - ax;
		}

		set.draw(ax, ay, 128, 128, outer);

		// centre the stick once the touch driving it is lifted
		if (lastTouched != -1 && !Gdx.input.isTouched(lastTouched)) {
			xaxis = 0;
			yaxis = 0;
		}

		// The axes keep their last value while a touch is held but outside the catch radius.
		for (int i = 0; i < 20; i++) {
			if (Gdx.input.isTouched(i)) {
				Vector3 vec = new Vector3();
				vec.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);
				StateBasedGame.getCamera().unproject(vec);
				
				int mx = (int) vec.x;
				int my = (int) vec.y;

				float centerx = ax + 64;
				float centery = ay + 64;

				float mpx = mx - centerx;
				float mpy = my - centery;

				// only touches near the stick move it
				float dd = mpx * mpx + mpy * mpy;
				// Catch radius of 128 units, twice the ring's 64, so a thumb can drift off the
				// ring and still steer.
				if (dd < 128 * 128) {
					// When several touches qualify, the highest-indexed pointer wins because later
					// iterations overwrite.
					lastTouched = i;

					// 64 units from the centre is full deflection. 32 units gives 0.5, and 100
					// units gives 1.56, clamped to 1.
					xaxis = mpx / 64;
					yaxis = mpy / 64;

					if (xaxis > 1) {
						xaxis = 1;
					}
					if (yaxis > 1) {
						yaxis = 1;
					}
					if (xaxis < -1) {
						xaxis = -1;
					}
					if (yaxis < -1) {
						yaxis = -1;
					}
				}
			}
		}

		// draw the joystick after checking the input
		// system
		float x = ax + 64 + (xaxis * 64);
		float y = ay + 64 + (yaxis * 64);
		set.draw(x - 100, y - 28, stick);
	}
}
