package org.newdawn.spodsquad;

import org.newdawn.gdx.Button;
import org.newdawn.gdx.State;
import org.newdawn.gdx.StateBasedGame;

/**
 * The state of this game when travelling between locations
 *
 */
public class TravellingState implements State {
	/** The constant fired when travelling to a mission */
	public static final int TO_MISSION = 1;
	/** The constant fired when returning from a mission */
	public static final int TO_BASE = 2;
	
	/** The direction of the journey */
	private static int journey = TO_MISSION;
	
	/**
	 * Set the direction of the travel
	 * 
	 * @param m The direction (either to or from a mission)
	 */
	public static void setJourney(int m) {
		// Static, so the direction holds across entries until set again.
		journey = m;
	}
	
	/** The state event firing class */
	private StateBasedGame game;
	/** The angle of rotation */
	private float ang;
	/** The amount of travel */
	private float dis;
	/** True if the travel is done */
	private boolean done;
	
	@Override
	public void setup(StateBasedGame game, int screenWidth, int screenHeight) {
		this.game = game;
	}

	@Override
	public void update() {
		// done stops enterState being called again on every update once the journey has ended.
		if (!done) {
			ang += 0.1f;
			// dis rises 0.01 per update, so INGAME is entered after about 100 updates.
			dis += 0.01f;
			
			if (dis > 1) {
				game.enterState(SpodSquad.INGAME);
				done = true;
			}
		}
	}

	@Override
	public void draw() {
		int width = SpodSquad.getGameWidth();
		int height = SpodSquad.getGameHeight();
		Resources.BIGFONT.drawCentered("Travelling....", 0, 100, width);
		
		int center = width / 2;
		// The direction only changes which side the rotating sprite is drawn on; any other value
		// draws neither sprite.
		if (journey == TO_MISSION) {
			Resources.SPACE.draw(center + 200, height / 2, 80, 80, 0);
			Resources.SPACE.draw(center - 200 - 80, height / 2, 80, 80, 4, 1, ang);
		}
		if (journey == TO_BASE) {
			Resources.SPACE.draw(center - 200 - 80, height / 2, 80, 80, 0);
			Resources.SPACE.draw(center + 200, height / 2, 80, 80, 4, 1, ang);
		}
		
		// The -40 is half the 80-pixel sprite. Its centre moves 400 pixels, from center-200 to
		// center+200, between the two side sprites.
		Resources.SPACE.draw(center - 200 - 40 + dis * 400, height / 2, 80, 80, 6);
	}

	@Override
	public void enter() {
	}

	@Override
	public void leave() {
	}

	@Override
	public void preEnter() {
		// Progress restarts on each entry; ang is not reset, so the rotation carries on.
		dis = 0;
		done = false;
	}

	@Override
	public void mouseDown(int x, int y, boolean right) {
	}

	@Override
	public void mouseAltPressed(int x, int y) {
	}

	@Override
	public void mouseDragged(int x1, int y1, int x2, int y2, boolean right) {
	}

	@Override
	public void mouseMoved(int x1, int y1, int x2, int y2) {
	}

	@Override
	public void mouseUp(int x, int y) {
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
