package org.newdawn.spodsquad;

import com.badlogic.gdx.Input.Keys;

import org.newdawn.gdx.Button;
import org.newdawn.gdx.State;
import org.newdawn.gdx.StateBasedGame;
import org.newdawn.gdx.path.Path;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.LevelData;
import org.newdawn.spodsquad.data.LevelListener;
import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.data.ObjectAction;
import org.newdawn.spodsquad.data.PostEvent;
import org.newdawn.spodsquad.data.TileLocation;
import org.newdawn.spodsquad.data.Tiled;
import org.newdawn.spodsquad.data.TiledLevel;
import org.newdawn.spodsquad.data.generator.Generator;
import org.newdawn.spodsquad.data.script.ActorScript;
import org.newdawn.spodsquad.effects.FloatingTextEffect;
import org.newdawn.spodsquad.effects.PuffEffect;
import org.newdawn.spodsquad.effects.ShotEffect;
import org.newdawn.spodsquad.effects.SlashEffect;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.InventoryScript;
import org.newdawn.spodsquad.ui.UIManager;
import org.newdawn.spodsquad.ui.UIManagerListener;
import org.newdawn.spodsquad.ui.dialogs.ConfirmDialog;
import org.newdawn.spodsquad.ui.dialogs.ItemsDialog;
import org.newdawn.spodsquad.ui.dialogs.ItemsDialogListener;
import org.newdawn.spodsquad.ui.dialogs.MessageDialog;

/**
 * The game state which displays the game.
 *
 */
public class InGameState implements State, LevelListener, UIManagerListener, PlayerContextListener {
	/** The number of ticks for the actors to wait before next move */
	private static final int TICK_INTERVAL = 10;
	
	/** The game holding this state */
	private StateBasedGame game;
	/** The current level being shown */
	private TiledLevel level;
	/** The next thing to do on enter */
	private PostEvent nextEnter;
	/** The player that's being driven by the user */
	private Actor player;
	/** The rendering of the level */
	private MapRenderer renderer;
	/** The selected item */
	private Item selected;
	/** The tick counter */
	private int tickCounter;
	
	/** The pixel size of tiles */
	private int tileSize = 48;
	
	/** The ui manager representing all display overlays */
	private UIManager uiManager = new UIManager(true);

	/** True if we're currently waiting on effects of some action */
	private boolean waitingOnEffects = false;
	
	@Override
	public void setup(StateBasedGame game, int screenWidth, int screenHeight) {
		// game must be set before initPlayer, which can reach game.enterState through
		// enterMission.
		this.game = game;
		
		initPlayer();
	}

	/**
	 * Initlaise the player
	 */
	public void initPlayer() {
		player = PlayerContext.get().getActor();
		
		// With a saved mission the game resumes on its stored level; otherwise it enters the
		// current zone.
		if (PlayerContext.get().getMission() != null) {
			enterMission(PlayerContext.get().getMission(), PlayerContext.get().getCurrentLevel());
		} else {
			enterLevel(PlayerContext.get().getZone(), false);
		}
	}
	
	/**
	 * Called when the player enters a given level
	 * 
	 * @param name The name of the level to enter
	 * @param save True if the current game up should be saved
	 */
	public void enterLevel(String name, boolean save) {
		if (save) {
			SaveGames.get().saveCurrent();
		}
		
		PlayerContext.get().setZone(name);
		PlayerContext.get().setMission(null);
		PlayerContext.get().setCurrentLevel(0);
		
		level = new TiledLevel(name);
		WorldLog.record("Entering "+level.getLevelData().getLevelName());
		
		enterLevel(level);
		
		// An entry X of 0 means no stored return point. It is used once and reset, so later
		// entries fall back to the level start.
		if (PlayerContext.get().getEntryX() != 0) {
			TileLocation loc = new TileLocation(PlayerContext.get().getEntryX(), PlayerContext.get().getEntryY());
			PlayerContext.get().setEntryPoint(0, 0);
			player.setLocation(loc);
		}
	}

	/**
	 * Enter a sequence of mission levels
	 * 
	 * @param mission The mission being undertaken
	 * @param level The level we're starting on
	 */
	private void enterMission(Mission mission, int level) {
		// A negative start is clamped, so the first level generated is never below 0.
		if (level < 0) {
			level = 0;
		}
		WorldLog.record("Entering Mission.. (Level: "+(level+1)+")");
		PlayerContext.get().setMission(mission);
		// Stored one below the start because nextLevel adds one before generating, so a start of
		// level 0 is stored as -1 and generated as 0.
		PlayerContext.get().setCurrentLevel(level - 1);
		PlayerContext.get().setMissionTargetAcquired(false);
		nextLevel();
	}
	
	/**
	 * Move the on a mission to the next level
	 */
	public void nextLevel() {
		PlayerContext.get().setCurrentLevel(PlayerContext.get().getCurrentLevel() + 1);
		// Saved after the index moves on and before the level is generated, so a reload resumes on
		// this level.
		SaveGames.get().saveCurrent();
		final TiledLevel level = (TiledLevel) PlayerContext.get().getMission().generateLevel(PlayerContext.get().getCurrentLevel());
		
		// Entering the level waits until this state is entered again; preEnter runs it then.
		nextEnter = new PostEvent() {
			public void act() {
				enterLevel(level);
			}
		};
		
		game.enterState(SpodSquad.INGAME);
	}
	
	/**
	 * Enter a given level and place it into the game
	 * 
	 * @param level The level to enter the player into
	 */
	private void enterLevel(TiledLevel level) {
		this.level = level;
		
		renderer = new MapRenderer();
		
		// The level start is applied first; enterLevel(String) may then move the player to a
		// stored return point.
		TileLocation location = level.getStart();
		player.setLocation(location);
		
		level.addActor(player);
		level.addListener(this);
		
		// A new UIManager for each level, so dialogs and listeners from the previous level are
		// dropped.
		uiManager = new UIManager(true);
		uiManager.setMission(PlayerContext.get().getMission());
		uiManager.addListener(this);
		uiManager.addTeam(player);
		uiManager.setLevel(level);
	}

	@Override
	public void update() {
		if (level != null) {
			if (!uiManager.isActive()) {
				level.update();
				level.clearDead();
				
				// if there are effects blocking the turn do not tick
				// the actors
				if (!renderer.blockingEffects()) {
					// handle when effects just finished - end the deferred turn
					if (waitingOnEffects) {
						// Restarting the count makes the next move wait a full TICK_INTERVAL after
						// the deferred turn ends.
						tickCounter = 0;
						level.tick();
						waitingOnEffects = false;
					}
					
					// try and let the actors decide whether to take an action
					tickCounter++;
					// The player acts at most once per TICK_INTERVAL (10) unblocked updates. The
					// counter keeps rising while player.tick() returns false, so after that it
					// retries on every update.
					if (tickCounter >= TICK_INTERVAL) {
						if (player.tick()) {
							// if an effect has been triggered by the action we're now
							// waiting on it to finish
							if (renderer.blockingEffects()) {
								// level.tick is held back until blocking effects finish; the
								// branch above then ends the turn.
								waitingOnEffects = true;
							} else {
								// end turn immediately
								tickCounter = 0;
								level.tick();
							}
						}
					}
				}
			}

			// Checked even while a dialog is open.
			if (player.isDead()) {
				playerDied();
			}
		}
	}

	@Override
	public void draw() {
		if (renderer != null) {
			int width = SpodSquad.getGameWidth();
			int height = SpodSquad.getGameHeight();
			// Adding 0.5 centres the view on the player's tile; the offsets follow the player
			// while it is between tiles.
			renderer.draw(level, width, height, player.getX()+0.5f+player.getOffsetX(), 
							player.getY()+0.5f+player.getOffsetY(), tileSize);
			
			LevelData data = level.getLevelData();
			
			if (data != null) {
				int stringWidth = (int) Resources.BIGFONT.getWidth(data.getLevelName());
				
				// Adds 10 pixels of padding on each side, matching the text drawn at x = 10.
				stringWidth += 20;
				
				Resources.UI.draw(0,height - 34,stringWidth,30,4);
				Resources.BIGFONT.draw(data.getLevelName(), 10, height - 35);
			}
		
			uiManager.draw();
		}
	}

	@Override
	public void enter() {
	}
	
	@Override
	public void leave() {
	}

	@Override
	public void preEnter() {
		// Cleared before acting, so an event that queues a further entry (enterMission reaching
		// nextLevel, for example) is not wiped out here.
		PostEvent event = nextEnter;
		nextEnter = null;
		
		if (event != null) {
			event.act();
		}
	}
	
	@Override
	public void mouseDown(int x, int y, boolean right) {
		if (right) {
			return;
		}
		// The UI gets clicks first; only unused clicks path the player to the clicked tile.
		if (uiManager.mouseDown(x, y)) {
			return;
		}
		
		TileLocation location = renderer.getTile(x, y);
		Path path = level.findPath(player, location.getX(), location.getY());
		
		player.followPath(path);
	}

	@Override
	public void mouseUp(int x, int y) {
		// Reset on release, so separate drags do not add up.
		zoomDiff = 0;
	}

	@Override
	public void mouseAltPressed(int x, int y) {
		
	}
	
	/** The amount of movement dragged with the right mouse around in comparision to zoom level */
	private int zoomDiff = 0;

	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy, boolean right) {
		if (uiManager.isActive()) {
			return;
		}
		if (!right) {
			return;
		}
		// Dragging down adds and dragging up subtracts. Every 20 pixels changes the zoom by one
		// step and resets the total.
		zoomDiff += (newy - oldy);
		
		if (zoomDiff >= 20) {
			zoomIn();
			zoomDiff = 0;
		}
		if (zoomDiff <= -20) {
			zoomOut();
			zoomDiff = 0;
		}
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
		int tx = 0;
		int ty = 0;
		
		// A or cursor left
		if ((keycode == Keys.A) || (keycode == Keys.LEFT)) {
			// Offsets are in pixels from renderer.getPlayerX/Y. At tileSize 48, left gives (-24,
			// 24) and right gives (72, 24): half a tile into the neighbouring tile.
			tx = (int) -(tileSize * 0.5);
			ty = (int) (tileSize * 0.5);
		}
		// D or cursor right
		if ((keycode == Keys.D) || (keycode == Keys.RIGHT)) {
			tx = (int) (tileSize * 1.5);
			ty = (int) (tileSize * 0.5);
		}
		// W or cursor up
		if ((keycode == Keys.W) || (keycode == Keys.UP)) {
			tx = (int) (tileSize * 0.5);
			ty = (int) -(tileSize * 0.5);
		}
		// S or cursor down
		if ((keycode == Keys.S) || (keycode == Keys.DOWN)) {
			tx = (int) (tileSize * 0.5);
			ty = (int) (tileSize * 1.5);
		}
		
		// Every movement key sets tx to a non-zero value (at least 12 at the smallest tileSize of
		// 24), so zero means the key is not mapped.
		if (tx != 0) {
			TileLocation location = renderer.getTile(renderer.getPlayerX()+tx, renderer.getPlayerY()+ty);
			Path path = level.findPath(player, location.getX(), location.getY());
			
			player.followPath(path);
		}
	}

	@Override
	public void keyReleased(int keycode) {
	}

	/**
	 * @see org.newdawn.spodsquad.data.LevelListener#talkToActor(org.newdawn.spodsquad.data.Actor)
	 */
	@Override
	public void talkToActor(Actor actor) {
		// Talking to the player itself is ignored.
		if (actor == player) {
			return;
		}
		
		LevelData data = level.getLevelData();

		if (data != null) {
			ActorScript script = data.getActorScript(actor.getName());
			if (script != null) {
				script.driveDialogs(player, actor, uiManager);
			} else {
				Log.error("Undefined actor for: "+actor.getName());
			}
		}
	}

	@Override
	public void teamMemberSelected(Actor actor) {
		// Only the player opens the inventory.
		if (actor == player) {
			new InventoryScript(actor, uiManager).start();
		}
	}

	@Override
	public void attackActor(Actor source, Actor target, int damage, boolean noWeapon, PostEvent postEvent) {
		Item weapon = source.getSlot(Actor.SLOT_WEAPON);
		// noWeapon overrides whatever is held in slot 6.
		if (noWeapon) {
			weapon = null;
		}
		
		// A range of 2 or more counts as ranged and draws a shot. Other weapons, no weapon, or
		// noWeapon draw a slash. postEvent goes to the effect either way.
		if ((weapon != null) && (weapon.getSpec().getIntProperty("range", 0) >= 2)) {
			Resources.LAZER2.play();
			renderer.addEffect(new ShotEffect(source, target, weapon.getProjectileSprite(), postEvent));
		} else {
			renderer.addEffect(new SlashEffect(target.getX(), target.getY(), postEvent));
		}
	}

	@Override
	public void actorDied(Actor source, Actor target, int damage) {
		renderer.addEffect(new PuffEffect(target.getX(), target.getY()));
	}

	@Override
	public void actorHurt(Actor source, Actor target, int damage) {
		renderer.addEffect(new FloatingTextEffect(target.getX(), target.getY(), "" + damage));
	}

	/**
	 * Set the next post event for the world
	 * 
	 * @param nextEnter The event to post
	 */
	public void setNextEntry(PostEvent nextEnter) {
		this.nextEnter = nextEnter;
	}

	@Override
	public void missionTaken(final Mission mission) {
		nextEnter = new PostEvent() {
			@Override
			public void act() {
				enterMission(mission, 0);
			}
		};
		
		PlayerContext.get().setEntryPoint(player.getX(), player.getY());
		TravellingState.setJourney(TravellingState.TO_MISSION);
		game.enterState(SpodSquad.TRAVELLING);
	}

	/**
	 * Handle the return to base
	 */
	public void goBackToBase() {
		// An active mission counts as complete only once its target was acquired. missionQuit
		// clears the mission first, so quitting shows no completion message.
		final boolean complete = (PlayerContext.get().getMission() != null) && PlayerContext.get().hasMissionTarget();
		
		// The message is read now because the mission is cleared below, before the deferred event
		// runs.
		final String message = complete ? PlayerContext.get().getMission().getCompleteMessage() : null;
		nextEnter = new PostEvent() {
			@Override
			public void act() {
				enterLevel(PlayerContext.get().getZone(), true);
				if (complete) {
					MessageDialog dialog = new MessageDialog("Missiom Completed", message, new ButtonBarListener() {
						public void buttonPressed(String id, int button) {
							uiManager.closeCurrentDialog();
						}
					});
					uiManager.showDialog(dialog);
				}
			}
		};
		if (complete) {
			// Recorded as complete before the mission reference is cleared.
			PlayerContext.get().complete(PlayerContext.get().getMission());
		}
		PlayerContext.get().setMission(null);
		PlayerContext.get().setMissionTargetAcquired(false);
		TravellingState.setJourney(TravellingState.TO_BASE);
		game.enterState(SpodSquad.TRAVELLING);
	}
	
	@Override
	public void missionEnd() {
		String message = "Do you want to head home?";
		if (!PlayerContext.get().hasMissionTarget()) {
			message += "^n^nWith your mission not complete?";
		}
		
		ConfirmDialog dialog = new ConfirmDialog("Complete", message, 
				new ButtonBarListener() {
			@Override
			public void buttonPressed(String id, int button) {
				uiManager.closeCurrentDialog();
				// Yes confirms; any other button only closes the dialog.
				if (button == ConfirmDialog.YES) {
					goBackToBase();
				}
			}
		});
		uiManager.showDialog(dialog);
	}

	@Override
	public void fireAction(final int x, final int y, final ObjectAction action) {
		if (action == null) {
			return;
		}
		if (action.isContainer()) {
			action.execute();
			// Reset for each container, so a choice from an earlier dialog cannot count as the
			// first click.
			selected = null;
			ItemsDialog dialog = new ItemsDialog("Container", 500, 400, new String[] {"Take","All","Done"}, 
					new ItemsDialogListener() {

						@Override
						public void itemSelected(ItemsDialog dialog, Item item) {
							dialog.setText("");
							
							if (item != null) {
								String text = item.getSpec().getDisplayName();
								text += "^n^n";
								text += item.getSpec().getDescription();
								
								dialog.setText(text);
								
								// Picking the same item twice in a row takes it, just as the
								// Take button does.
								if (selected == item) {
									takeItem(x, y, dialog, item, action);
								}
							}
							
							selected = item;
						}

						@Override
						public void buttonPressed(ItemsDialog dialog, String id, int button, Item selected) {
							if (button == 0) {
								if (selected != null) {
									takeItem(x, y, dialog, selected, action);
								}
							} else if (button == 1) {
								takeAllItems(x, y, dialog, action);
								uiManager.closeCurrentDialog(dialog);
							} else {
								uiManager.closeCurrentDialog();
							}
						}
			}, 2);
			
			for (int i=0;i<action.getItemCount();i++) {
				dialog.addItem(action.getItem(i));
			}
			
			uiManager.showDialog(dialog);
		}
	}
	
	/**
	 * Take an item from the world and place it in the player's inventory
	 * 
	 * @param x The x coordinate of the item being taken
	 * @param y The y coordinate of the item being taken
	 * @param dialog The dialog holding the container
	 * @param item The item being transfered
	 * @param action The container holding the item
	 */
	private void takeItem(final int x, final int y, ItemsDialog dialog, Item item, ObjectAction action) {
		dialog.replaceItem(item, null);
		action.removeItem(item);
		
		if (item != null) {
			// The mission target item never goes into the inventory. It only marks the target as
			// acquired, and that happens when this dialog is dismissed.
			if ((PlayerContext.get().getMission() != null) && (item.isTargetItem())) {
				String msg = "You found the mission item!^n^n";
				msg += PlayerContext.get().getMission().getTarget().getText();
				msg += "^n^n";
				msg += "Now find the transport and get out!";
				MessageDialog itemDialog = new MessageDialog("Mission", msg, 
						new ButtonBarListener() {
							@Override
					public void buttonPressed(String id, int button) {
						PlayerContext.get().setMissionTargetAcquired(true);
						level.set(x, y, Tiled.OBJECT_LAYER, Generator.TARGET_BOX_OPEN);
						uiManager.closeCurrentDialog();
					}
				}, 500, 400);
				uiManager.showDialog(itemDialog);
			} else {
				player.addItem(item);
				
				Mission mission = PlayerContext.get().getMission();
				
				if ((mission != null) && (mission.getTarget() != null) && (mission.getTarget().getCount() > 1)) {
					Item check = player.getItem(item);
					if (check != null) {
						// Uses exact equality, so the message appears when the held quantity
						// reaches the count, not on later pickups past it.
						if (check.getQuantity() == mission.getTarget().getCount()) {
							String msg = "You have enough to complete the mission!^n^n";
							msg += PlayerContext.get().getMission().getTarget().getText();
							msg += "^n^n";
							msg += "Now find the transport and get out!";
							MessageDialog itemDialog = new MessageDialog("Mission", msg, 
									new ButtonBarListener() {
										@Override
								public void buttonPressed(String id, int button) {
									PlayerContext.get().setMissionTargetAcquired(true);
									uiManager.closeCurrentDialog();
								}
							}, 500, 400);
							uiManager.showDialog(itemDialog);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Take all the items from a container 
	 * 
	 * @param x The x location of the container
	 * @param y The y location of the container
	 * @param dialog The dialog holding the container's items
	 * @param action The action that caused this container toi display
	 */
	private void takeAllItems(int x, int y, ItemsDialog dialog, ObjectAction action) {
		// takeItem removes each item from the container, so the first is taken until none are left.
		while (action.getItemCount() > 0) {
			takeItem(x, y, dialog, action.getItem(0), action);
		}
	}

	@Override
	public void missionQuit(Mission mission) {
		// Cleared before goBackToBase, so the mission is not recorded as completed.
		PlayerContext.get().setMission(null);
		PlayerContext.get().setMissionTargetAcquired(false);
		goBackToBase();
	}
	
	/**
	 * Handle a player death
	 */
	private void playerDied() {
		// Respawn loadout: the inventory is wiped and rebuilt with fixed starter items plus 3
		// battery1.
		player.getInventory().clear();
		player.addAndEquip(new Item(Data.getItemSpec("blaster")));
		player.addAndEquip(new Item(Data.getItemSpec("greentrousers")));
		player.addAndEquip(new Item(Data.getItemSpec("greentop")));
		player.addItem(new Item(Data.getItemSpec("battery1"), 3));
		player.resetHealth();
		
		String msg = "You died, the shuttle pilot takes your body back to base for re-animation! Everything but your clothes are left behind.";
		MessageDialog deathDialog = new MessageDialog("Death", msg, new ButtonBarListener() {
			@Override
			public void buttonPressed(String id, int button) {
				uiManager.closeCurrentDialog();
				missionQuit(PlayerContext.get().getMission());
				
				// Set after missionQuit and overwriting the event goBackToBase stored, so the wake
				// dialog follows the return to base.
				nextEnter = new PostEvent() {
					@Override
					public void act() {
						enterLevel(PlayerContext.get().getZone(), true);
						showWakeDialog();
					}
				};
			}
		}, 500, 400);
		uiManager.showDialog(deathDialog);
	}

	/**
	 * Show a dialog that tells the player they're alive again
	 */
	private void showWakeDialog() {
		String msg = "When you awake you're back at base. The guard gives you a pistol to 'tide you over'";
		MessageDialog wakeDialog = new MessageDialog("Alive", msg, new ButtonBarListener() {
			@Override
			public void buttonPressed(String id, int button) {
				uiManager.closeCurrentDialog();
			}
		}, 500, 400);
		uiManager.showDialog(wakeDialog);
	}
	
	@Override
	public void levelUp() {
		String msg = "You reached level "+PlayerContext.get().getLevel()+"! Congratulations!";
		MessageDialog levelUpDialog = new MessageDialog("Level Up", msg, new ButtonBarListener() {
			@Override
			public void buttonPressed(String id, int button) {
				uiManager.closeCurrentDialog();
			}
		}, 500, 400);
		uiManager.showDialog(levelUpDialog);
	}

	/**
	 * Zoom in the map
	 */
	private void zoomIn() {
		// tileSize steps through 48, 36 and 24, never going below 24.
		if (tileSize > 24) {
			tileSize -= 12;
		}
	}

	/**
	 * Zoom out the map
	 */
	private void zoomOut() {
		// Never above 48, the starting size.
		if (tileSize < 48) {
			tileSize += 12;
		}
	}

	/**
	 * @see org.newdawn.spodsquad.data.LevelListener#missionRequested(org.newdawn.spodsquad.data.Mission)
	 */
	@Override
	public void missionRequested(final Mission mission) {
		// missionTaken records the entry point once Yes is chosen, so when the mission ends
		// enterLevel(String) returns the player to this spot.
		MessageDialog dialog = new MessageDialog("Mission", mission.getDescription(), 
				new String[] {"Yes","No"}, 
				new ButtonBarListener() {
					@Override
					public void buttonPressed(String id, int button) {
						if (button == 0) {
							missionTaken(mission);
						}
						uiManager.closeCurrentDialog();
					}
		});
		uiManager.showDialog(dialog);
	}

	/**
	 * @see org.newdawn.spodsquad.data.LevelListener#lastLevel()
	 */
	@Override
	public void lastLevel() {
		// A target below 0 means the player has left the first mission level, so the mission ends
		// and the zone is reloaded.
		final int target = PlayerContext.get().getCurrentLevel() - 1;
		PlayerContext.get().setCurrentLevel(target);
		// Saved with the lowered index before the move.
		SaveGames.get().saveCurrent();
		
		if (target < 0) {
			nextEnter = new PostEvent() {
				public void act() {
					enterLevel(PlayerContext.get().getZone(), true);
				}
			};
			PlayerContext.get().setMission(null);
			PlayerContext.get().setMissionTargetAcquired(false);
		} else {
			final TiledLevel level = (TiledLevel) PlayerContext.get().getMission().generateLevel(target);
			nextEnter = new PostEvent() {
				public void act() {
					enterLevel(level);
				}
			};
		}
		
		game.enterState(SpodSquad.INGAME);
	}
	
	@Override
	public void fireEvent(int event) {
		if (event == TiledLevel.EVENT_DOOR_OPEN) {
			Resources.DOOR1.play();
		}
	}
}
