/*
 * Runs the title screen, drawing the logo, the version and a click prompt, and turning any click
 * that no dialog takes into the main menu dialog. New Game opens a NewGameDialog, which reports
 * back through createCancelled or gameCreated. Load Game loads save slot 0, initialises the player
 * and enters SpodSquad.INGAME. Every dialog goes through the single UIManager built in setup, so
 * setup must run before draw or mouseDown.
 */
package org.newdawn.spodsquad;

import com.badlogic.gdx.Gdx;

import org.newdawn.gdx.Button;
import org.newdawn.gdx.State;
import org.newdawn.gdx.StateBasedGame;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.MenuListener;
import org.newdawn.spodsquad.ui.MenuOption;
import org.newdawn.spodsquad.ui.Spacer;
import org.newdawn.spodsquad.ui.UIManager;
import org.newdawn.spodsquad.ui.dialogs.NewGameDialog;
import org.newdawn.spodsquad.ui.dialogs.NewGameDialogListener;

/**
 * The title screen / main menu
 *
 */
public class TitleState implements State, NewGameDialogListener {
	/** The state event firing class */
	private StateBasedGame game;
	/** THE UI manager for menu dialogs */
	private UIManager uiManager;
	
	@Override
	public void setup(StateBasedGame game, int screenWidth, int screenHeight) {
		uiManager = new UIManager(false);
		this.game = game;
	}

	@Override
	public void update() {
	}

	@Override
	public void draw() {
		int width = SpodSquad.getGameWidth();
		int height = SpodSquad.getGameHeight();

		// The logo is centred using a fixed width of 435 pixels; for example, a game 800 wide puts
		// it at x 182.
		Resources.LOGO.draw((width - 435) / 2, 20, 0);
		
		// The click prompt is drawn only while no dialog is active.
		if (!uiManager.isActive()) {
			// Subtracting the measured text width before halving centres the prompt.
			int xp = (int) (width - Resources.BIGFONT.getWidth("CLICK OR TAP")) / 2;
			Resources.BIGFONT.draw("CLICK OR TAP", xp, height-50);
		}
		uiManager.draw();
		
		Resources.FONT.draw("V"+Resources.VERSION, 5, 5);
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
	public void mouseDown(int x, int y, boolean right) {
		// When the UI manager reports that it did not handle the click, a new menu dialog is
		// opened, so a click on the bare title screen always brings up the menu.
		if (!uiManager.mouseDown(x, y)) {
			uiManager.showDialog(new MenuDialog());
		}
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


	/**
	 * A simple dialog that listens for menu selected action
	 * (annoying to type)
	 * 
	 */
	private class MenuDialog extends Dialog implements MenuListener {

		/**
		 * menuSelected acts only on tags 0, 1 and 3; any other tag does nothing.
		 */
		public MenuDialog() {
			super("Main Menu",500,400);

			
			addComponent(new Spacer(25));

			addComponent(new MenuOption("New Game", 0, this));
			addComponent(new MenuOption("Load Game", 1, this));
			addComponent(new MenuOption("Options",2,this));
			addComponent(new MenuOption("Quit",3,this));

		}

		@Override
		public void menuSelected(String label, int tag) {
			if (tag == 0) {
				NewGameDialog dialog = new NewGameDialog(TitleState.this);
				uiManager.showDialog(dialog);
			}
			if (tag == 1) {
				SaveGames.get().load(0);
				SpodSquad.INGAME.initPlayer();
				game.enterState(SpodSquad.INGAME);
				uiManager.closeCurrentDialog();
			}
			if (tag == 3) {
				Gdx.app.exit();
			}
		}
		
	}
	
	@Override
	public void createCancelled() {
		// Cancelling the new game dialog reopens the main menu instead of leaving the bare title
		// screen.
		uiManager.showDialog(new MenuDialog());
	}

	@Override
	public void gameCreated(Actor actor, int type) {
		uiManager.closeCurrentDialog();
		// The new game is started in slot 0, and that slot is then loaded, so it follows the same
		// load, initPlayer and enterState order as Load Game.
		PlayerContext.get().newGame(actor, type, 0);
		SaveGames.get().load(0);
		SpodSquad.INGAME.initPlayer();
		game.enterState(SpodSquad.INGAME);
	}
}
