package org.newdawn.spodsquad.ui.dialogs;

import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.ui.ButtonBar;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.ItemComponentListener;
import org.newdawn.spodsquad.ui.ItemsComponent;
import org.newdawn.spodsquad.ui.TextBlock;

/**
 * A dialog displaying some text and a selection of items
 */
public class ItemsDialog extends Dialog implements ButtonBarListener, ItemComponentListener {
	/** The listener to be notified of selection */
	private ItemsDialogListener listener;
	/** The component for displaying the items */
	private ItemsComponent items;
	/** The text to be displayed to the user */
	private TextBlock block;
	
	/**
	 * Create a new text and item dialog 
	 * 
	 * @param title The title to be displayed
	 * @param width The width of the dialog
	 * @param height The height of the dialog
	 * @param options The various options for the button bar
	 * @param listener The listener to be notified of selections
	 * @param defaultOption The display number of the default option presented
	 */
	public ItemsDialog(String title, int width, int height, String[] options, ItemsDialogListener listener, int defaultOption) {
		super(title,width,height);
		// Both callbacks call listener directly, so it must not be null.
		this.listener = listener;
		
		// The item list gets whatever height is left after 96 and 125 pixels are taken off. For
		// example, a pixelHeight of 400 gives a list 179 pixels high.
		items = new ItemsComponent(pixelHeight-96-125, this);
		addComponent(items);
		
		// The block starts empty and setText fills it later.
		block = new TextBlock("");
		addComponent(block);
		
		// The dialog listens to its own buttons, so it can attach the selected item before passing
		// the press on to the ItemsDialogListener.
		ButtonBar opts = new ButtonBar(this, defaultOption);
		for (int i=0;i<options.length;i++) {
			opts.addOption(options[i]);
		}
		addComponent(opts);
	}
	
	/**
	 * Set the text displayed to the user
	 * 
	 * @param text The text to be displayed to the user
	 */
	public void setText(String text) {
		block.setText(text);
	}
	
	/**
	 * Add an item for the user to select
	 * 
	 * @param item The item to be added
	 */
	public void addItem(Item item) {
		items.addItem(item);
	}
	
	/**
	 * @see org.newdawn.spodsquad.ui.ButtonBarListener#buttonPressed(java.lang.String, int)
	 */
	public void buttonPressed(String option, int pos) {
		// The item sent is whatever is selected at the moment of the press. The user may have
		// changed it since the last itemSelected call.
		listener.buttonPressed(this,option,pos,items.getSelectedItem());
	}

	/**
	 * @see org.newdawn.spodsquad.ui.ItemComponentListener#itemSelected(org.newdawn.spodsquad.data.Item)
	 */
	public void itemSelected(Item item) {
		listener.itemSelected(this, item);
	}

	/**
	 * Replace an item in the list with a new item
	 * 
	 * @param oldItem The old item to be removed
	 * @param newItem The new item
	 */
	public void replaceItem(Item oldItem, Item newItem) {
		items.replaceItem(oldItem,newItem);
	}
	
	/**
	 * Remove a quantity of the selected item type
	 * 
	 * @param item The item to be removed
	 * @param count The number of items to be removed
	 */
	public void removeItem(Item item, int count) {
		items.remove(item,count);
	}
}
