package org.newdawn.spodsquad.data;

/**
 * The instance of an item on the ground or possessed by a character.
 * 
 */
public class Item {
	
	private ItemSpec itemSpec;
	/**
	 * The one-argument constructor leaves quantity at 1.
	 */
	private int quantity = 1;
	private boolean visible;
	private boolean equipped;
	private boolean targetItem;
	
	/**
	 * Create a new item
	 * 
	 * @param spec The spec for the item we're instantiating
	 */
	public Item(ItemSpec spec) {
		this.itemSpec = spec;
		this.visible = true;
	}
	
	/**
	 * Create a new item
	 * 
	 * @param spec The spec for the item we're instantiating
	 * @param quantity The quantity of the item we're creating
	 */
	public Item(ItemSpec spec, int quantity) {
		this(spec);
		this.quantity = quantity;
	}

	/**
	 * Create a new item
	 * 
	 * @param spec The spec for the item we're instantiating
	 * @param quantity The quantity of the item we're creating
	 * @param visible Whether or not the item should be visible
	 */
	public Item(ItemSpec spec, int quantity, boolean visible) {
		this(spec,quantity);
		this.visible = visible;
	}
	
	/**
	 * Get the spec from which this item was created
	 * 
	 * @return The spec from which this item was created
	 */
	public ItemSpec getSpec() {
		return itemSpec;
	}
	
	/**
	 * Check if this item is a target item, one we are trying to acquire
	 * 
	 * @return True if this item is a target item
	 */
	public boolean isTargetItem() {
		return targetItem;
	}
	
	/**
	 * Set whether this is a target item
	 * 
	 * @param b True if this is a target item
	 */
	public void setTargetItem(boolean b) {
		this.targetItem = b;
	}
	
	/**
	 * Get the quantity of this item in a stack
	 * 
	 * @return The quantity of this item in a stack
	 */
	public int getQuantity() {
		return quantity;
	}
	
	/**
	 * Get the slot into which this item can be equipped
	 * 
	 * @return The slot to which this item must be equipped
	 */
	public int getSlot() {
		// The slot comes from the spec; 0 means the item cannot be equipped.
		return itemSpec.getSlot();
	}
	
	/**
	 * Set whether this item is currently equipped
	 * 
	 * @param equipped True if this item is currently equipped
	 */
	public void setEquipped(boolean equipped) {
		this.equipped = equipped;
	}
	
	/**
	 * Check if this item is currently equipped
	 * 
	 * @return True if this item is currently equipped
	 */
	public boolean isEquipped() {
		return equipped;
	}
	
	/**
	 * Get the ID of the graphic to display for this item. -1 indicates it 
	 * has no special graphic and should use the tile or if equipped the slot.
	 * 
	 * @return The ID of the graphic or -1 if not applicable
	 */
	public int getVisual() {
		return itemSpec.getVisual();
	}
	
	/**
	 * Check if this item should be visible on the ground.
	 * 
	 * @return True if this item should be visible on the ground.
	 */
	public boolean visible() {
		return visible;
	}
	
	/**
	 * Get a copy of this item.
	 * 
	 * @return A copy of this item
	 */
	public Item copy() {
		// Shares the spec but leaves equipped and targetItem false on the copy.
		return new Item(itemSpec, quantity, visible);
	}
	
	/**
	 * Increment the number of items in this stack
	 * 
	 * @param q The amount to increment by
	 */
	public void increment(int q) {
		quantity += q;
	}

	/**
	 * Decrement the number of items in this stack
	 * 
	 * @param q The amount to decrement by
	 */
	public void decrement(int q) {
		// No lower bound is applied; callers check the quantity first.
		quantity -= q;
	}

	/**
	 * Equality uses only the spec ID, so quantity, visibility and equipped state are ignored.
	 * Inventory lookups treat every item of a kind as the same. Both specs need a non-null ID.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Item)) {
			return false;
		}
		
		return ((Item) other).itemSpec.getID().equals(itemSpec.getID());
	}
	
	@Override
	public int hashCode() {
		// Hashes the same ID that equals compares, keeping the two consistent.
		return itemSpec.getID().hashCode();
	}

	/**
	 * Set the quantity of this item
	 * 
	 * @param i The new quantity
	 * @return This item for chaining
	 */
	public Item setQuantity(int i) {
		// Returns this so calls can chain, e.g. new Item(spec).setQuantity(5).
		quantity = i;
		return this;
	}

	/**
	 * Get the ID of the sprite that represents this item when launching
	 * as a projectile
	 * 
	 * @return The ID of the sprite that represents this item when launched as a projectile
	 */
	public int getProjectileSprite() {
		return itemSpec.getProjectileSprite();
	}
}
