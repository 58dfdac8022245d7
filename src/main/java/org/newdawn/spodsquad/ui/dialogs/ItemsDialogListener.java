package org.newdawn.spodsquad.ui.dialogs;

import org.newdawn.spodsquad.data.Item;

/**
 * A listener for the item select dialog
 */
public interface ItemsDialogListener {
	/**
	 * Notification that an item was selected. This is distinct from a 
	 * button press in that the user can scroll items and change their mind.
	 * 
	 * @param source The source that provided the selection
	 * @param item The item that was selected
	 */
	public void itemSelected(ItemsDialog source, Item item);
	
	/**
	 * Notification that the user have pressed a button on the dialog (i.e. selected an action)
	 * 
	 * @param source The source that provided the button press
	 * @param label The label of the button clicked
	 * @param position The position of the button clicked
	 * @param item The item that was selected when the button was pressed
	 */
	public void buttonPressed(ItemsDialog source, String label, int position, Item item);
}
