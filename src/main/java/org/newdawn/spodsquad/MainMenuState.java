/*
 * Implements every State callback as an empty method, so while this state is active it updates and
 * draws nothing and ignores all mouse, key and control input.
 */
package org.newdawn.spodsquad;

import org.newdawn.gdx.Button;
import org.newdawn.gdx.State;
import org.newdawn.gdx.StateBasedGame;

public class MainMenuState implements State {

	/**
	 * The game is not stored, so nothing here can call enterState to switch away from this state.
	 */
	@Override
	public void setup(StateBasedGame game, int screenWidth, int screenHeight) {
	}

	@Override
	public void update() {
	}

	@Override
	public void draw() {
	}

	@Override
	public void enter() {
	}

	@Override
	public void leave() {
	}

	/**
	 * Unlike InGameState, no deferred entry event is run before entering.
	 */
	@Override
	public void preEnter() {
	}

	@Override
	public void mouseDown(int x, int y, boolean right) {
	}

	@Override
	public void mouseUp(int x, int y) {
	}

	@Override
	public void mouseAltPressed(int x, int y) {
	}

	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy, boolean right) {
	}

	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy) {
	}

	@Override
	public void controlPressed(int player, Button control) {
	}

	@Override
	public void controlReleased(int player, Button control) {
	}

	@Override
	public void keyPressed(int keycode) {
	}

	@Override
	public void keyReleased(int keycode) {
	}
}
