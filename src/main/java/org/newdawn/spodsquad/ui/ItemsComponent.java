package org.newdawn.spodsquad.ui;

import java.util.ArrayList;

import org.newdawn.spodsquad.Resources;
import org.newdawn.spodsquad.data.Item;

/**
 * A UI component that handles listing a collection of items.
 * 
 * 
 */
public class ItemsComponent implements Component {
	/** The button y position on the screen */
	private int buttony;
	/** The offset in the items to be rendered */
	private int offset;
	/** The selected item */
	private Item selected;
	/** The items to be rendered */
	private ArrayList<Item> items = new ArrayList<Item>();
	/** The size of a box on the screen */
	private int boxSize = 48;
	/** The height of the region used to render the items into */
	private int height;
	/** The listener for any item selections that occur */
	private ItemComponentListener listener;
	
	/**
	 * Create a new component for item rendering
	 * 
	 * @param height The height of the region used to render the items into
	 * @param listener The listener for any item selections that occur
	 */
	public ItemsComponent(int height, ItemComponentListener listener) {
		this.height = height;
		this.listener = listener;
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#draw(org.newdawn.spodsquad.ui.Dialog, int)
	 */
	public int draw(Dialog dialog, int y) {
		Rectangle rect = dialog.getContentArea();
		
		// Centres the 48-pixel page buttons vertically in the region; a height of 240 puts them at
		// (240 - 48) / 2 = 96.
		buttony = (height - 48) / 2;
		// 96 pixels are kept for the two 48-pixel page buttons, one on each side, so a 400-wide
		// area gives (400 - 96) / 48 = 6 columns.
		int across = (rect.getWidth()-96) / boxSize;
		int down = height / boxSize;
		
		// The left page button is drawn whenever a left click would page back.
		if (offset > 0) {
			Resources.UI.draw(rect.getX(), rect.getY() + y + buttony, 48, 48, 19);
		}
		
		int total = across * down;
		// The right page button stays while the offset is below the same limit that mouseDown
		// clamps to.
		if (offset < items.size() - total + 1) {
			Resources.UI.draw(rect.getX() + rect.getWidth() - 48, rect.getY() + y + buttony, 48, 48, 18);
		}
		
		for (int xp=0;xp<across;xp++) {
			for (int yp=0;yp<down;yp++) {
				// Items fill each column top to bottom before the next column; with down = 5,
				// column 1 row 2 at offset 0 is index 7.
				int index = (xp * down) + yp + offset;
				// The empty box is drawn for every cell, including those past the end of the list.
				Resources.UI.draw(rect.getX() + 48 + (boxSize * xp), rect.getY() + y + (boxSize * yp), boxSize, boxSize, 14);
				
				if (index >= items.size()) {
					continue;
				}
				if (index < 0) {
					continue;
				}
				
				Item item = items.get(index);
				
				if (item == null) {
					continue;
				}
				
				if (item == selected) {
					Resources.UI.draw(rect.getX() + 48 + (boxSize * xp), rect.getY() + y + (boxSize * yp), boxSize, boxSize, 13);
				}
				Resources.ITEMS.draw(rect.getX() + 48 + (boxSize * xp), rect.getY() + y + (boxSize * yp), boxSize, boxSize, item.getSpec().getTile());
				
				// A single item shows no count; larger counts are right-aligned to the box edge,
				// 20 pixels above its bottom.
				if (item.getQuantity() > 1) {
					String label = ""+item.getQuantity();
					int x = rect.getX() + 48 + (boxSize * xp) + boxSize;
					x -= Resources.FONT.getWidth(label); 
					Resources.FONT.draw(label, x, rect.getY() + y + (boxSize * yp) + boxSize - 20);
				}
				
				// Drawn last so the equipped marker sits over the item tile and count.
				if (item.isEquipped()) {
					Resources.UI.draw(rect.getX() + 48 + (boxSize * xp), rect.getY() + y + (boxSize * yp), boxSize, boxSize, 20);
				}
			}
		}
		
		return y + height;
	}
	
	/**
	 * @see org.newdawn.spodsquad.ui.Component#fireDefault()
	 */
	public void fireDefault() {
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#mouseDown(org.newdawn.spodsquad.ui.Dialog, int, int)
	 */
	public void mouseDown(Dialog dialog, int x, int y) {
		Rectangle rect = dialog.getContentArea();
		int down = height / boxSize;
		int across = (rect.getWidth()-96) / boxSize;

		// Coordinates are relative to the content area; paging moves by one column of items.
		if (x < 48) {
			offset -= down;
			if (offset < 0) {
				offset = 0;
			}
			return;
		}
		if (x > rect.getWidth() - 48) {
			offset += down;
			
			int total = across * down;
			// Offset is clamped so the last page stays filled where possible.
			if (offset > items.size() - total + 1) {
				offset = items.size() - total + 1;
			}
			// fewer items than fit on a page
			if (offset < 0) {
				offset = 0;
			}
			return;
		}
		
		// Uses the same column-major order as draw so a click maps to the item drawn under it.
		x = (x - 48) / boxSize;
		int index = (y / boxSize) + (x * down);
		index += offset;
		
		// A click on an empty cell reports null to the listener but keeps the previous selection.
		if (index < items.size()) {
			Item item = items.get(index);
			selected = item;
			
			listener.itemSelected(item);
		} else {
			listener.itemSelected(null);
		}
		
	}

	/**
	 * Add an item to the collection of items
	 * 
	 * @param item The item to be added
	 */
	public void addItem(Item item) {
		items.add(item);
	}
	
	/**
	 * Get the selected item
	 * 
	 * @return The selected item or null if none
	 */
	public Item getSelectedItem() {
		return selected;
	}
	
	/**
	 * Replace an item in the list with a new one
	 * 
	 * @param item The item to be replaced
	 * @param replace The replacement item
	 */
	public void replaceItem(Item item, Item replace) {
		// Only the first entry equal to item is replaced; an absent item leaves the list
		// unchanged.
		int index = items.indexOf(item);
		if (index >= 0) {
			items.set(index, replace);
			if (selected == item) {
				selected = replace;
			}
		}
	}

	/**
	 * Remove a quantity of an item from the list
	 * 
	 * @param item The item to be removed
	 * @param qty The quantity to be removed
	 */
	public void remove(Item item, int qty) {
		int index = items.indexOf(item);
		if (index >= 0) {
			// The entry is removed only when the item's own quantity has already reached zero;
			// otherwise the list is unchanged.
			if (item.getQuantity() == 0) {
				items.remove(item);
				if (selected == item) {
					selected = null;
				}
			}
		}
	}
}
