package org.newdawn.spodsquad.ui.dialogs;

import org.newdawn.spodsquad.data.Actor;

/**
 * The listener to be notified about the game creation process
 */
public interface NewGameDialogListener {
	/**
	 * Notification that a game has been created
	 * 
	 * @param leader The leader actor
	 * @param sq The selected class, counted from one
	 */
	public void gameCreated(Actor leader, int sq);

	/**
	 * Notification of the game create process being cancelled
	 */
	public void createCancelled();
}
