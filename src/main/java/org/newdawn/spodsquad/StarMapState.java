package org.newdawn.spodsquad;

import org.newdawn.gdx.Button;
import org.newdawn.gdx.State;
import org.newdawn.gdx.StateBasedGame;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.starmap.StarMap;
import org.newdawn.spodsquad.data.starmap.StarMapLocation;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.UIManager;
import org.newdawn.spodsquad.ui.dialogs.ConversationDialog;

/**
 * The star map display
 *
 */
public class StarMapState implements State {
	/** The state base game to allow state change */
	private StateBasedGame game;
	/** The star map being displayed */
	private StarMap starMap;
	/** The current horizontal offset */
	private float xoffset;
	/** The current vertical offset */
	private float yoffset;
	/** The UI manager */
	private UIManager uiManager;
	/** The currently selected location */
	private StarMapLocation selected;
	/** The bot that's talking */
	private Actor botActor;
	/** The dialog offering travel to the selected location */
	private ConversationDialog travelDialog;
	
	@Override
	public void setup(StateBasedGame game, int screenWidth, int screenHeight) {
		this.game = game;
		
		starMap = PlayerContext.get().getStarMap();
		// The offsets put the current zone's location at the screen centre. The extra 24 is half
		// the 48-pixel icon, so the icon's centre lands there. A location at (300,200) in an
		// 800x600 game gives xoffset = -300+400-24 = 76.
		xoffset = -starMap.getLocation(PlayerContext.get().getZone()).getX() + SpodSquad.getGameWidth() / 2;
		yoffset = -starMap.getLocation(PlayerContext.get().getZone()).getY() + SpodSquad.getGameHeight() / 2;

		xoffset -= 24;
		yoffset -= 24;
		
		uiManager = new UIManager(false);
	}
	
	/**
	 * Set the bot actor to use when notifiying
	 * 
	 * @param actor The actor to use
	 */
	public void setBotActor(Actor actor) {
		botActor = actor;
	}

	@Override
	public void update() {
	}

	@Override
	public void draw() {
		// Read again every frame so a map replaced in PlayerContext shows without re-entering.
		starMap = PlayerContext.get().getStarMap();
		
		// Background tiles are 192 pixels. The offset is taken modulo the tile size so scrolling
		// wraps, and the 20x20 grid from -5 spans -960 to 2880 pixels.
		int SECTOR_SIZE = 192;
		for (int x=-5;x<15;x++) {
			for (int y=-5;y<15;y++) {
				Resources.STARMAP_64.draw(xoffset % SECTOR_SIZE + (x * SECTOR_SIZE), yoffset % SECTOR_SIZE + (y * SECTOR_SIZE), SECTOR_SIZE, SECTOR_SIZE, 0);
			}
		}
		
		int textWidth = 100;
		
		for (int i=0;i<starMap.getCount();i++) {
			StarMapLocation loc = starMap.getLocation(i);
			// The frame in STARMAP_16 is the location type plus 3.
			Resources.STARMAP_16.draw(xoffset + loc.getX(), yoffset + loc.getY(), 48, 48, loc.getType() + 3);
			// The current zone keeps the white name. Other locations are green, or yellow when
			// selected.
			if (!PlayerContext.get().getZone().equals(loc.getZone())) {
				Resources.FONT.setColor(0,0.6f,0,1);
				if (selected == loc) {
					Resources.FONT.setColor(1,1,0,1);
				}
			}
			// Centres the 100-pixel name under the icon: icon centre (x+24) minus half the text
			// width.
			Resources.FONT.drawCentered(loc.getName(), xoffset + loc.getX() + 24 - (textWidth / 2), yoffset + loc.getY() + 48, textWidth);
			// Reset so later text is not tinted.
			Resources.FONT.setColor(1,1,1,1);
		}
		
		int buttonWidth = 100;
		// Drawn in the same area the click test checks: y under 40, x past width-105.
		Resources.UI.draw(SpodSquad.getGameWidth() - buttonWidth - 5, 5, buttonWidth, 32, 3);
		Resources.BIGFONT.drawCentered("Exit", SpodSquad.getGameWidth() - buttonWidth - 2, 5, buttonWidth);

		uiManager.draw();
	}

	@Override
	public void enter() {
		starMap = PlayerContext.get().getStarMap();
		xoffset = -starMap.getLocation(PlayerContext.get().getZone()).getX() + SpodSquad.getGameWidth() / 2;
		yoffset = -starMap.getLocation(PlayerContext.get().getZone()).getY() + SpodSquad.getGameHeight() / 2;

		xoffset -= 24;
		yoffset -= 24;
	}

	@Override
	public void leave() {
	}

	@Override
	public void preEnter() {
		// A new UI manager so no dialog stays open from an earlier visit.
		uiManager = new UIManager(false);
		starMap = PlayerContext.get().getStarMap();
		// Recentred on entry because the zone may have changed since setup.
		xoffset = -starMap.getLocation(PlayerContext.get().getZone()).getX() + SpodSquad.getGameWidth() / 2;
		yoffset = -starMap.getLocation(PlayerContext.get().getZone()).getY() + SpodSquad.getGameHeight() / 2;

		xoffset -= 24;
		yoffset -= 24;
	}

	@Override
	public void mouseDown(int x, int y, boolean right) {
		// While a dialog is open, every click goes to it.
		if (uiManager.isActive()) {
			uiManager.mouseDown(x, y);
		} else {
			// Cleared on each click and set again only when a location is hit.
			selected = null;
			
			if ((y < 40) && (x > SpodSquad.getGameWidth()-105)) {
				SpodSquad.get().enterState(SpodSquad.INGAME);
			} else {
				for (int i=0;i<starMap.getCount();i++) {
					StarMapLocation loc = starMap.getLocation(i);
					// The hit test is centred on the icon and reaches 48 pixels each way. The
					// current zone's own location is never selectable.
					float xp = xoffset + loc.getX()+24;
					float yp = yoffset + loc.getY()+24;
					
					float dx = Math.abs(xp - x);
					float dy = Math.abs(yp - y);
					
					if ((dx < 48) && (dy < 48) ) {
						StarMapLocation origin = starMap.getLocation(PlayerContext.get().getZone());
						if (loc != origin) {
							selected = loc;
							if (loc.isActive()) {
								showLocationDialog(loc);
							} else {
								showNotActiveDialog(loc);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Show the dialog indicating a location is not active
	 * 
	 * @param loc The location that's not active
	 */
	private void showNotActiveDialog(final StarMapLocation loc) {
		String text = loc.getDescription();
		text += "^n^n";
		text += "This location is currently under quarantine, no pilot will fly you there!";
		
		ConversationDialog dialog = new ConversationDialog("Credits: "+PlayerContext.get().getCredits(), 550, 450, botActor, botActor.getName(), loc.getName(), text, new String[] {"ok"}, new ButtonBarListener() {
			// called when button pressed in dialog
			public void buttonPressed(String label, int index) {
				uiManager.closeCurrentDialog();
			}
		}, 0);
		uiManager.showDialog(dialog);
	}

	/**
	 * Show the dialog allowing the user to travel to a location
	 * 
	 * @param loc The location to travel to
	 */
	private void showLocationDialog(final StarMapLocation loc) {
		final StarMapLocation origin = starMap.getLocation(PlayerContext.get().getZone());
		// 5 credits per unit of distance, truncated: a distance of 12.7 gives 63.
		int cost = (int) (origin.distanceTo(loc) * 5);

		String text = loc.getDescription();
		text += "^n^n";
		text += "A local pilot will fly you to "+loc.getName()+" for: ^n^n"+cost+" credits";
		
		travelDialog = new ConversationDialog("Credits: "+PlayerContext.get().getCredits(), 550, 450, botActor, botActor.getName(), loc.getName(), text, new String[] {"travel", "nope"}, new ButtonBarListener() {
			// called when button pressed in dialog
			public void buttonPressed(String label, int index) {
				// Index 0 is "travel", paid for up front; short of credits the dialog stays open.
				// The zone is set first because enterLevel reads it back from PlayerContext.
				if (index == 0) {
					if (cost > PlayerContext.get().getCredits()) {
						travelDialog.showToast("Not enough credits");
						return;
					}
					PlayerContext.get().adjustCredits(-cost);
					PlayerContext.get().setZone(loc.getZone());
					SpodSquad.INGAME.enterLevel(PlayerContext.get().getZone(), true);
					game.enterState(SpodSquad.INGAME);
				}
				uiManager.closeCurrentDialog();
			}
		}, 1);
		uiManager.showDialog(travelDialog);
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
