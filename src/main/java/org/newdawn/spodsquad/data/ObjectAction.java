package org.newdawn.spodsquad.data;

import java.util.ArrayList;

/**
 * An action attached to an object 
 *
 */
public class ObjectAction {
	/** True if the action represents a container */
	private boolean container;
	/** The items stored in the object */
	private ArrayList<Item> items = new ArrayList<Item>();
	/** The message to be displayed when the action is fired */
	private String message;
	/** True if the action has been executed */
	private boolean executed;
	
	/**
	 * Create a new object action
	 * 
	 * @param message The message to be displayed when the action is fired
	 */
	public ObjectAction(String message) {
		// The action is not a container until setContainer(true); items may be added either way.
		this.message = message;
	}
	
	/**
	 * Add an item in behind the action
	 * 
	 * @param item The item to be added
	 */
	public void addItem(Item item) {
		// Duplicates are kept, so the same item can be added twice.
		items.add(item);
	}
	
	/**
	 * Check if the action contains a container of items
	 * 
	 * @return True if the action contains a container of items
	 */
	public boolean isContainer() {
		return container;
	}
	
	/**
	 * Get one of the items from the action
	 * 
	 * @param i The index of the item to retrieve
	 * @return The item requested
	 */
	public Item getItem(int i) {
		// i runs 0 to getItemCount()-1; any other index throws IndexOutOfBoundsException.
		return items.get(i);
	}
	
	/**
	 * Get the number of items in the container
	 * 
	 * @return The number of items in the container
	 */
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Get the message associated with this action
	 * 
	 * @return The message associated with this action
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * Set the container flag on this action
	 * 
	 * @param value True if this object should be treated as a container
	 */
	public void setContainer(boolean value) {
		container = value;
	}
	
	/**
	 * Remove an item from the container
	 * 
	 * @param item The item to be removed
	 */
	public void removeItem(Item item) {
		// Removes only the first entry equal to item; removing an absent item does nothing.
		items.remove(item);
	}
	
	/**
	 * Apply the action, marking it as executed
	 */
	public void execute() {
		// Execution is one-way: nothing in this class clears the flag.
		executed = true;
	}
	
	/**
	 * Check if the action has been executed
	 * 
	 * @return True if the action has been executed
	 */
	public boolean hasBeenExecuted() {
		return executed;
	}
}
