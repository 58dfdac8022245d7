package org.newdawn.gdx.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import org.newdawn.gdx.Axis;
import org.newdawn.gdx.Button;
import org.newdawn.gdx.Controller;
import org.newdawn.gdx.SimpleTileSet;
import org.newdawn.gdx.StateBasedGame;

/**
 * A controller that drives a virtual direction pad from touches
 * on the screen
 * 
 */
public class OnScreenDpadController implements Controller {
	/** True if the buttons were pressed */
	private boolean[] buttons = new boolean[10];

	/** The game */
	private StateBasedGame game;
	/** The tileset describing the pad image */
	private SimpleTileSet set;
	/** The description of the pad image */
	private int button;

	/**
	 * Create a ne dpad controller
	 * 
	 * @param game
	 *            The game that we're working for
	 * @param set
	 *            The tile set holding the pad image
	 * @param button
	 *            The index of the pad image
	 */
	public OnScreenDpadController(StateBasedGame game, SimpleTileSet set,
			int button) {
		this.game = game;
		this.set = set;
		this.button = button;
	}

	/**
	 * @see org.newdawn.gdx.Controller#getAxisValue(org.newdawn.gdx.Axis)
	 */
	@Override
	public float getAxisValue(Axis axis) {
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
		boolean flag = false;
		// Slots 0 to 3 hold up, down, left and right as set by draw. isPressed reads the result of
		// the last draw, so draw must run every frame.
		if (checkme == Button.BUTTON_UP) {
			flag = buttons[0];
		} else if (checkme == Button.BUTTON_DOWN) {
			flag = buttons[1];
		} else if (checkme == Button.BUTTON_LEFT) {
			flag = buttons[2];
		} else if (checkme == Button.BUTTON_RIGHT) {
			flag = buttons[3];
		}

		return flag;
	}

	/**
	 * Draw the pad and check which directions are touched
	 */
	public void draw() {
		int inset = 20;
		int ty = game.getHeight() - 128 - inset;

		set.draw(inset, ty, button);

		// Cleared each frame so only touches present now count.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = false;
		}

		for (int i = 0; i < 20; i++) {
			if (Gdx.input.isTouched(i)) {
				Vector3 vec = new Vector3();
				vec.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);
				// Converts screen coordinates into the camera space the pad is drawn in.
				StateBasedGame.getCamera().unproject(vec);
				
				int mx = (int) vec.x;
				int my = (int) vec.y;

				mx -= inset;
				my -= ty;

				// Cells are 43 units, so three of them cover the 128-unit pad. Division truncates
				// toward zero: offsets from -42 to 42 all land in cell 0. A touch at (inset+50,
				// ty+10) gives cell (1,0), which is up.
				mx /= 43;
				my /= 43;

				// translate the touched grid cell around the pad
				// into a direction
				if (mx == 1) {
					// Up takes rows -1 and 0, down row 2, left column 0, right columns 2 and 3,
					// giving some margin beyond the image.
					if ((my < 1) && (my > -2)) {
						buttons[0] = true;
					}
					if (my == 2) {
						buttons[1] = true;
					}
				}
				if (my == 1) {
					if (mx == 0) {
						buttons[2] = true;
					}
					if ((mx > 1) && (mx < 4)) {
						buttons[3] = true;
					}
				}
			}
		}
	}
}
