package org.newdawn.gdx.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import org.newdawn.gdx.Axis;
import org.newdawn.gdx.Button;
import org.newdawn.gdx.Controller;
import org.newdawn.gdx.SimpleTileSet;
import org.newdawn.gdx.StateBasedGame;

/**
 * A controller that drives a two button virtual game play from gestures
 * on the screen
 * 
 */
public class OnScreenTwoButtonController implements Controller {
	/** True if the buttons were pressed */
	private boolean[] buttons = new boolean[10];
	/** The game */
	private StateBasedGame game;
	/** The tile set describing the buttons */
	private SimpleTileSet set;
	/** The description of the button graphic */
	private int button;

	/**
	 * Create a new two button controller
	 * 
	 * @param game
	 *            The game context
	 * @param set
	 *            The tileset holding the buttons
	 * @param button
	 *            The index of the button graphic
	 */
	public OnScreenTwoButtonController(StateBasedGame game, SimpleTileSet set,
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
		if (checkme == Button.BUTTON_1) {
			flag = buttons[0];
		} else if (checkme == Button.BUTTON_2) {
			flag = buttons[1];
		}

		return flag;
	}

	/**
	 * Draw the buttons for the controller
	 */
	public void draw() {
		int ax = 20;
		int ay = 20;
		int len = 192;
		// Each button covers 96 units, half of 192.
		int space = len / 2;

		// With a width of 800: ax = 800 - 192 - 20 = 588, then 608 after the later shift.
		ax = game.getWidth() - len - ax;
		ay = game.getHeight() - 128 - ay;

		ax += 20;
		ay += 64;

		for (int i = 0; i < 2; i++) {
			set.draw(ax + 20 + (i * (len / 2)) - 100, ay, button);
		}

		// Cleared each frame so only touches present now count. isPressed reads buttons[0] and
		// buttons[1].
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = false;
		}

		for (int i = 0; i < 20; i++) {
			if (Gdx.input.isTouched(i)) {
				Vector3 vec = new Vector3();
				vec.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);
				StateBasedGame.getCamera().unproject(vec);
				
				int mx = (int) vec.x;
				int my = (int) vec.y;

				// Touch x becomes relative to ax - 20. With ax = 608, x = 650 gives 62, cell 0,
				// BUTTON_1. x = 700 gives 112, cell 1, BUTTON_2.
				mx -= ax - 48 + 28;
				my -= ay;

				// Only a band 64 units tall starting at ay is tested.
				if ((my > 0) && (my < 64) && (mx > 0) && (mx < game.getWidth())) {
					mx /= space;
					buttons[mx] = true;
				}
			}
		}
	}
}
