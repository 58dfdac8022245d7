package org.newdawn.spodsquad.ui;

import org.newdawn.spodsquad.data.Item;

/**
 * Listener for select actions in the item component
 *
 */
public interface ItemComponentListener {
	/**
	 * Indicate that an item has been selected
	 * 
	 * @param item The item that has been selected
	 */
	public void itemSelected(Item item);
}
