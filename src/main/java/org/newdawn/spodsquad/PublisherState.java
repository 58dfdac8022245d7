/*
 * Shows a single image, centred and rotating, as a timed splash screen, then switches the game to
 * the title state. update turns the angle and counts down 100 ticks; a mouse press skips straight
 * to the title.
 */
package org.newdawn.spodsquad;

import org.newdawn.gdx.Button;
import org.newdawn.gdx.State;
import org.newdawn.gdx.StateBasedGame;

public class PublisherState implements State {
	private StateBasedGame game;
	private int timer;
	private float ang;
	
	@Override
	public void setup(StateBasedGame game, int width, int height) {
		this.game = game;
		timer = 100;
	}

	@Override
	public void update() {
		ang += 0.1f;
		
		timer--;
		if (timer == 0) {
			game.enterState(SpodSquad.TITLE);
		}
	}

	@Override
	public void draw() {
		int width = SpodSquad.getGameWidth();
		int height = SpodSquad.getGameHeight();
		// The square side is the smallest of 400, the width and the height. For example, a 320x480
		// area gives size 320, drawn at x 0, y 80.
		int size = 400;
		if (width < size) {
			size = width;
		}
		if (height < size) {
			size = height;
		}
		
		int x = (width - size)/2;
		int y = (height - size)/2;
		
		// ang grows by 0.1 per update and is passed as the final argument, so the image turns
		// steadily.
		Resources.COKEANDCODE.draw(x, y, size, size, 0, 1.0f, ang);
	}

	@Override
	public void enter() {
	}

	@Override
	public void leave() {
	}

	@Override
	public void preEnter() {
	}

	@Override
	public void controlPressed(int player, Button control) {
	}

	@Override
	public void controlReleased(int player, Button control) {
	}

	@Override
	public void mouseDown(int x, int y, boolean right) {
		game.enterState(SpodSquad.TITLE);
	}

	@Override
	public void mouseUp(int x, int y) {
	}

	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy) {
	}

	@Override
	public void mouseDragged(int fromX, int fromY, int toX, int toY, boolean right) {
	}

	@Override
	public void mouseAltPressed(int x, int y) {
	}

	@Override
	public void keyPressed(int keycode) {
	}

	@Override
	public void keyReleased(int keycode) {
	}

}
