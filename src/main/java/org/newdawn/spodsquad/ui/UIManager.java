package org.newdawn.spodsquad.ui;

import java.util.ArrayList;

import org.newdawn.spodsquad.ActorRenderer;
import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.Resources;
import org.newdawn.spodsquad.SaveGames;
import org.newdawn.spodsquad.SpodSquad;
import org.newdawn.spodsquad.WorldLog;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Doors;
import org.newdawn.spodsquad.data.Level;
import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.data.Tiled;
import org.newdawn.spodsquad.ui.dialogs.ConfirmDialog;
import org.newdawn.spodsquad.ui.dialogs.MessageDialog;
import org.newdawn.spodsquad.ui.dialogs.MissionDialog;

/**
 * A manager that can display dialog boxes
 * 
 * 
 */
public class UIManager {
	/** The current dialog being displayed */
	private Dialog currentDialog;
	/** The current level being run on */
	private Level level;
	/** True if we're rendering a minimap */
	private boolean minimap;
	/** The current mission being run */
	private Mission mission;
	/** The team to be rendered */
	private ArrayList<Actor> team = new ArrayList<Actor>();
	/** The listeners to be notified of UI events */
	private ArrayList<UIManagerListener> listeners = new ArrayList<UIManagerListener>();
	/** True if we're running on game screens and need overlays */
	private boolean overlays;
	
	/**
	 * Create a new UI manager
	 * 
	 * @param overlays True if we're managing for game screens so overlays are required
	 */
	public UIManager(boolean overlays) {
		this.overlays = overlays;
	}
	
	/**
	 * Close the current dialog
	 * 
	 * @param dialog The dialog to be closed if (and only if it is the current dialog)
	 */
	public void closeCurrentDialog(Dialog dialog) {
		// Identity check, so an older dialog closing itself cannot dismiss a newer one.
		if (currentDialog == dialog) {
			closeCurrentDialog();
		}
	}
	
	/**
	 * Close the current dialog
	 */
	public void closeCurrentDialog() {
		currentDialog = null;
	}
	
	/**
	 * Set the current mission in place
	 * 
	 * @param mission The current mission in place
	 */
	public void setMission(Mission mission) {
		this.mission = mission;
	}
	
	/**
	 * Set the level currently being played
	 * 
	 * @param level The level currently being played
	 */
	public void setLevel(Level level) {
		this.level = level;
	}
	
	/**
	 * Add a listener to UI events
	 * 
	 * @param listener The listener to be notified of UI events
	 */
	public void addListener(UIManagerListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Remove a listener from UI events
	 * 
	 * @param listener The listener to be removed 
	 */
	public void removeListener(UIManagerListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Show a new dialog
	 * 
	 * @param dialog The dialog to be shownn
	 */
	public void showDialog(Dialog dialog) {
		// Only one dialog is held; showing a new one replaces the current one without closing it.
		dialog.setUIManager(this);
		currentDialog = dialog;
	}
	
	/**
	 * Notify the UI that the user has pressed the mouse somewhere on the screen
	 * 
	 * @param x The x coordinate of the mouse
	 * @param y The y coordinate of the mouse
	 * @return True if the UI consumed the input
	 */
	public boolean mouseDown(int x, int y) {
		if (currentDialog != null) {
			// While a dialog is open every click is consumed; clicks outside its content area
			// trigger its default action.
			if (currentDialog.getContentArea().includes(x, y)) {
				currentDialog.mouseDown(x,y);
			} else {
				currentDialog.fireDefault();
			}
			return true;
		}
		
		// The 48-pixel column on the right holds the minimap toggle at the bottom and the mission
		// or task icon at the top.
		if (x > SpodSquad.getGameWidth() - 48) {
			if ((y > SpodSquad.getGameHeight() - 48)) {
				minimap = !minimap;
				return true;
			}
		
			if ((y < 54)) {
				// A running mission takes precedence over any task.
				if (mission != null) {
					showMissionDialog();
				} else {
					if (PlayerContext.get().getQuestID() != null) {
						showQuestDialog();
					}
				}
				return true;
			}
		}
		if (x < 54) {
			// Portraits are 70 pixels apart starting near y = 6; y = 150 gives (150 - 6) / 70 =
			// slot 2, the third member.
			int slot = (y - 6) / 70;
	
			if (slot < team.size()) {
				for (int i=0;i<listeners.size();i++) {
					listeners.get(i).teamMemberSelected(team.get(slot));
				}
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Display the current task with the option to give it up
	 */
	private void showQuestDialog() {
		if (PlayerContext.get().getQuestID() != null) {
			ConfirmDialog dialog = new ConfirmDialog("Task", PlayerContext.get().getQuestDescription()+"^n^nGive Up?", new ButtonBarListener() {
				public void buttonPressed(String label, int index) {
					if (index == ConfirmDialog.YES) {
						// The quest ID is read here before clearQuest runs; the save follows so
						// giving up persists.
						PlayerContext.get().removePropertyWithPrefix(PlayerContext.get().getQuestID());
						PlayerContext.get().clearQuest();
						SaveGames.get().saveCurrent();
						
						MessageDialog dialog = new MessageDialog("Task Quit", "You gave up, shame on you!", new ButtonBarListener() {

							public void buttonPressed(String label, int index) {
								closeCurrentDialog();
							}
							
						});
						// Replaces the confirm dialog as the current dialog.
						showDialog(dialog);
					} else {
						closeCurrentDialog();
					}
				}
			});
			
			showDialog(dialog);
		}
	}
	
	/**
	 * Display the mission dialog
	 */
	private void showMissionDialog() {
		if (mission != null) {
			MissionDialog dialog = new MissionDialog("Current Mission", mission, new String[] {"Continue", "Quit"}, new ButtonBarListener() {
				public void buttonPressed(String label, int index) {
					if (index == 0) {
						closeCurrentDialog();
					} else if (index == 1) {
						// Closed before notifying, so listeners see no active dialog and any
						// dialog they show is not cleared afterwards.
						closeCurrentDialog();
						fireMissionQuit();
					}
				}
			}, 0);
			
			showDialog(dialog);
		}
	}
	
	/**
	 * Draw the current UI
	 */
	public void draw() {
		int xp = SpodSquad.getGameWidth()-52;
		int yp = 4;
		
		if (overlays) {
			for (int i=0;i<team.size();i++) {
				Actor actor = team.get(i);
				
				// The first team member's frame uses a different tile from the others.
				Resources.UI.draw(4, (i*70)+4, 52, 68, i == 0 ? 13 : 14);
				ActorRenderer.renderActor(actor, 6, (i*70)+6, 48, 48);
				Resources.UI.draw(8, (i*70)+4+50, 44*(actor.getHealth()/actor.getMaxHealth()), 6, 9);
				// Power is drawn as a fraction of 44 pixels; 5 of 10 gives 22.
				Resources.UI.draw(8, (i*70)+4+58, 44*(actor.getPower()/(float) actor.getMaxPower()), 6, 8);
			}
		
			if (mission != null) {
				Resources.UI.draw(xp,yp,48,48,23); 
			} else {
				if (PlayerContext.get().getQuestID() != null) {
					Resources.UI.draw(xp,yp,48,48,23); 
				}
			}
		
			if (minimap) {
				Rectangle extent = level.getExtent();
				// Two extra tiles of border; a 30x20 extent gives 32 tiles, and 240 / 32 truncates
				// to 7 pixels per tile before the float conversion.
				int tiles = Math.max(extent.getWidth(), extent.getHeight());
				tiles += 2;
				int size = 240;
				float tileSize = size / tiles;
			
				// centre the level extent within the square minimap
				int xoffset = extent.getX()+(-(tiles-extent.getWidth()) / 2);
				// Continuing that example, x starts 1 tile before the extent and y starts 6 tiles
				// before it.
				int yoffset = extent.getY()+(-(tiles-extent.getHeight()) / 2);
			
				xp = SpodSquad.getGameWidth() - size;
				yp = SpodSquad.getGameHeight() - size;
				
				// Only the top and left edges get a frame; the other two sit on the screen edge.
				Resources.UI.draw(xp-4,yp-4,248,4, 3);
				Resources.UI.draw(xp-4,yp-4,4,248, 3);
				
				Resources.UI.draw(xp,yp,size,size,4);
			
				for (int x=0;x<tiles;x++) {
					for (int y=0;y<tiles;y++) {
						int tx = x + xoffset;
						int ty = y + yoffset;
						
						if (level.discovered(tx, ty)) {
							boolean wall;
							// Layer 1 holds walls; doors are looked up on layer 0 only when there
							// is no wall.
							if (level.get(tx,ty,Tiled.WALL_LAYER)!=0) {
								wall = true;
							} else {
								wall = false;
							}
							if (wall) {
								Resources.UI.draw(xp + (x*tileSize),yp + (y*tileSize),tileSize,tileSize,3);
							} else {
								if (Doors.isDoor(level.get(tx,ty,Tiled.FLOOR_LAYER))) {
									Resources.UI.draw(xp + (x*tileSize),yp + (y*tileSize),tileSize,tileSize,9);
								} else {
									Resources.UI.draw(xp + (x*tileSize),yp + (y*tileSize),tileSize,tileSize,4);
									Resources.UI.draw(xp + (x*tileSize),yp + (y*tileSize),tileSize,tileSize,4);
								}
							}
						}
						
						// The player marker is drawn whether or not the tile is discovered.
						if (level.getActor(tx, ty) == level.getPlayer()) {
							Resources.UI.draw(xp + (x*tileSize),yp + (y*tileSize),tileSize,tileSize,8);
						}
					}	
				}
			
				// The toggle button's tile shows whether the minimap is open.
				xp = SpodSquad.getGameWidth()-52;
				yp = SpodSquad.getGameHeight()-52;
				Resources.UI.draw(xp,yp,48,48,22);
				
			} else {
				xp = SpodSquad.getGameWidth()-52;
				yp = SpodSquad.getGameHeight()-52;
				Resources.UI.draw(xp,yp,48,48,21);
			}
		
			for (int i=0;i<3;i++) {
				String message = WorldLog.getMessage(i);
				Resources.FONT.drawCentered(message, 0, 24 - (i * 12), SpodSquad.getGameWidth());
			}
		}
		// Drawn last so the dialog sits above the overlays; it is drawn even when overlays are
		// off.
		if (currentDialog != null) {
			currentDialog.draw();
		}
	}

	/**
	 * Add a team member to be monitored in the UI
	 * 
	 * @param add The team member to monitor
	 */
	public void addTeam(Actor add) {
		team.add(add);
	}
	
	/**
	 * Remove a team member to be monitored in the UI
	 * 
	 * @param add The team member to stop monitoring
	 */
	public void removeTeam(Actor add) {
		team.remove(add);
	}

	/**
	 * True if some dialog happens to be active at the moment
	 * 
	 * @return True if some dialog happens to be active at the moment
	 */
	public boolean isActive() {
		return currentDialog != null;
	}

	/**
	 * Notify listeners of a mission being taken on
	 * 
	 * @param mission The mission being taken up
	 */
	public void fireMissionTaken(Mission mission) {
		for (int i=0;i<listeners.size();i++) {
			listeners.get(i).missionTaken(mission);
		}
	}

	/**
	 * Notify listeners that the current mission has been quit
	 */
	public void fireMissionQuit() {
		for (int i=0;i<listeners.size();i++) {
			// Passes the stored mission, which this call does not clear.
			listeners.get(i).missionQuit(mission);
		}
	}
}
