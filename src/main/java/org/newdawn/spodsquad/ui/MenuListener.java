package org.newdawn.spodsquad.ui;

/**
 * A listener for UI menu selections
 * 
 * 
 */
public interface MenuListener {

	/**
	 * Notification that one of the menus options where selected
	 * 
	 * @param name The name of the menu option selected
	 * @param index The index of the menu option selected
	 */
	public void menuSelected(String name, int index);
}
