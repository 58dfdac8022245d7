package org.newdawn.spodsquad;

/**
 * A listener for the player context class
 */
public interface PlayerContextListener {
	/**
	 * Called every time the player levels up, i.e. increases
	 * their level
	 */
	public void levelUp();
}
