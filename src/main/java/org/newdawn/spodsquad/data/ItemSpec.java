package org.newdawn.spodsquad.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

/**
 * A specification defining a particular item (ripe for instantiating multiple times)
 * 
 */
public class ItemSpec {
	/** The tile ID of the graphic for this item */
	private int visual;
	/** The number of credits this item costs / value */
	private int cost;
	/** The properties of this item */
	private HashMap<String, String> properties = new HashMap<String, String>();
	/** The identifier of this item */
	private String id;
	/** The display name of this item */
	private String displayName;
	/** The description of this item */
	private String description;
	/** True if this item is money */
	private boolean money;
	/** The tile graphic of this item */
	private int tile;
	/** The projectile representation of this item */
	private int projectileSprite;
	/** The slot this item goes into if it's equipable */
	private int slot;
	/** True if this item stacks with others of the same kind */
	private boolean stackable;
	/** True if this item can be used by actors (although we give it in a trade for example, doesnt make sense that we'd eat the item) */
	private boolean useable;
	/** The default item created from this spec */
	private Item defaultItem;
	
	/**
	 * Create a new item spec
	 * 
	 * @param e The XML data for the item spec
	 */
	public ItemSpec(XmlReader.Element e) {
		// id, display, description, tile and cost are read without defaults; tile and cost must
		// parse as ints.
		id = e.getAttribute("id");
		displayName = e.getAttribute("display");
		description = e.getAttribute("description");
		tile = Integer.parseInt(e.getAttribute("tile"));
		cost = Integer.parseInt(e.getAttribute("cost"));
		// -1 means no special graphic, as Item.getVisual documents.
		visual = Integer.parseInt(e.getAttribute("visual", "-1"));
		// These flags are true only for the exact string "true".
		stackable = "true".equals(e.getAttribute("stackable", "false"));
		money = "true".equals(e.getAttribute("money", "false"));
		useable = "true".equals(e.getAttribute("useable", "false"));
		// Without the attribute the projectile uses sprite 10.
		projectileSprite = Integer.parseInt(e.getAttribute("projectileSprite", "10"));
		
		// Names match case-sensitively. "none", a missing attribute or an unknown name leaves slot
		// 0, meaning the item cannot be equipped.
		String slotName = e.getAttribute("slot", "none");
		if ("helmet".equals(slotName)) {
			slot = Actor.SLOT_HELMET;
		}
		if ("legs".equals(slotName)) {
			slot = Actor.SLOT_LEGS;
		}
		if ("body".equals(slotName)) {
			slot = Actor.SLOT_BODY;
		}
		if ("gloves".equals(slotName)) {
			slot = Actor.SLOT_GLOVES;
		}
		if ("weapon".equals(slotName)) {
			slot = Actor.SLOT_WEAPON;
		}
		if ("boots".equals(slotName)) {
			slot = Actor.SLOT_BOOTS;
		}
		
		Array<XmlReader.Element> props = e.getChildrenByName("property");
		for (int i=0;i<props.size;i++) {
			XmlReader.Element p = props.get(i);
			String name = p.getAttribute("name");
			String value = p.getAttribute("value", "");
			// A later property with the same name replaces an earlier one.
			properties.put(name, value);
		}
		
		// Built last, once the fields are set. getDefault returns this one shared instance, so
		// changes to it are seen by every caller.
		defaultItem = new Item(this);
	}
	
	/**
	 * Check if we can use this item generally in the game. There
	 * are some items that we can sell/buy to move on that aren't meant
	 * to actually "used" within the game
	 * 
	 * @return True if this item can be used in the game
	 */
	public boolean isUseable() {
		return useable;
	}
	
	/**
	 * Get a property defined on this item
	 * 
	 * @param name The name of the property to retrieve
	 * @param def The default value if the property isnt defined
	 * @return The value of the property if defined otherwise the default
	 */
	public String getProperty(String name, String def) {
		String result = properties.get(name);
		return result != null ? result : def;
	}
	
	/**
	 * Get an integer property defined on this item
	 * 
	 * @param name The name of the property to retrieve
	 * @param def The default value if the property isnt defined or unparsable
	 * @return The value of the property if defined and parsable otherwise the default
	 */
	public int getIntProperty(String name, int def) {
		try {
			// The default goes through as a string so a missing property parses back to it; values
			// that do not parse also give def.
			def = Integer.parseInt(getProperty(name, def+""));
		} catch (NumberFormatException e) {
			// just keep the default
		}
		
		return def;
	}


	/**
	 * Get the number of credits, money, this item is worth
	 * 
	 * @return The number of credits this item is worth
	 */
	public int getCost() {
		return cost;
	}
	
	/**
	 * Get the ID of the entity this item defines
	 * 
	 * @return The ID of the entity this item defines
	 */
	public String getID() {
		return id;
	}
	
	/**
	 * Get the display name of the item
	 * 
	 * @return The display name of the item
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Get the description of the item
	 * 
	 * @return The description of the item
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Get the cell index to use to display this tile 
	 * 
	 * @return The cell index to use for tiled graphic
	 */
	public int getTile() {
		return tile;
	}
	
	/**
	 * Get the default instane of this item
	 * 
	 * @return The default instance of this item
	 */
	public Item getDefault() {
		return defaultItem;
	}
	
	/**
	 * Get the money you get for selling an item - in the shop
	 * 
	 * @return The cost of this item
	 */
	public int getSellCost() {
		// Integer division rounds down: cost 5 sells for 2, cost 1 for 0.
		return cost / 2;
	}

	/**
	 * Get the slot this item fits in if its equipment
	 * 
	 * @return The slot this item can be equipped into
	 */
	public int getSlot() {
		return slot;
	}
	
	/**
	 * Get the ID of the sprite to display when displaying this item graphically
	 * 
	 * @return The ID of the sprite to display
	 */
	public int getVisual() {
		return visual;
	}

	/**
	 * Check if this item is stackable
	 * 
	 * @return True is this item is stackable
	 */
	public boolean isStackable() {
		return stackable;
	}

	/**
	 * Check if this item is money
	 * 
	 * @return True is this item is money
	 */
	public boolean isMoney() {
		return money;
	}

	/**
	 * Get the ID of the sprite to display when this item is launched
	 * as a projectile
	 * 
	 * @return The ID of the sprite to display when launched
	 */
	public int getProjectileSprite() {
		return projectileSprite;
	}
}
