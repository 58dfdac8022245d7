package org.newdawn.spodsquad.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A specification for an actor loaded from XML
 * 
 */
public class ActorSpec {
	/** The ID of the actor */
	private String id;
	/** The name of the actor */
	private String displayName;
	/** The type of spec this is */
	private int type;
	/** True if this spec represents a "good" guy like the player */
	private boolean isGood;
	/** The properties of this spec */
	private HashMap<String, String> properties = new HashMap<String, String>();
	/** The items that are part of this spec */
	private ArrayList<Item> items = new ArrayList<Item>();
	/** The drops that can happen when this actor dies */
	private ArrayList<Drop> drops = new ArrayList<Drop>();
	
	/**
	 * Create a new spec for an actor from XML data
	 * 
	 * @param e The XML data
	 */
	public ActorSpec(XmlReader.Element e) {
		// displayName, id and type are read first; a type that does not parse as an int throws
		// NumberFormatException.
		displayName = e.getAttribute("displayName");
		id = e.getAttribute("id");
		type = Integer.parseInt(e.getAttribute("type"));
		// Only the exact string "true" makes the actor good; a missing attribute reads as false.
		isGood = "true".equals(e.getAttribute("good", "false"));

		Array<XmlReader.Element> props = e.getChildrenByName("property");
		
		for (int i=0;i<props.size;i++) {
			XmlReader.Element p = props.get(i);
			String name = p.getAttribute("name");
			String value = p.getAttribute("value", "");
			// A later property with the same name replaces an earlier one.
			properties.put(name, value);
		}
		
		Array<XmlReader.Element> items = e.getChildrenByName("item");
		
		for (int i=0;i<items.size;i++) {
			XmlReader.Element p = items.get(i);
			String id = p.getAttribute("id");
			boolean visible = "true".equals(p.getAttribute("visible", "true"));
			// Item IDs are resolved here, so items.xml must already be loaded; Data.init loads it
			// before actors. Template items get quantity 1.
			ItemSpec spec = Data.getItemSpec(id);
			Item item = new Item(spec, 1, visible);
			
			this.items.add(item);
		}
		
		Array<XmlReader.Element> dropElements = e.getChildrenByName("drop");
		
		for (int i=0;i<dropElements.size;i++) {
			XmlReader.Element p = dropElements.get(i);
			drops.add(new Drop(p));
		}
	}
	
	/**
	 * Add items specified to the actor 
	 * 
	 * @param actor The actor to which we should add the items specified
	 */
	public void applyItems(Actor actor) {
		for (int i=0;i<items.size();i++) {
			Item item = items.get(i);
			// Each actor gets its own copy, so stacking or equipping never touches the template
			// items.
			actor.addAndEquip(item.copy());
		}
	}
	
	/**
	 * Get a property defined on this actor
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
	 * Get an integer property defined on this actor
	 * 
	 * @param name The name of the property to retrieve
	 * @param def The default value if the property isnt defined or unparsable
	 * @return The value of the property if defined and parsable otherwise the default
	 */
	public int getIntProperty(String name, int def) {
		try {
			// The default is turned into a string so a missing property parses back to itself,
			// e.g. def 1 gives "1". Values that do not parse also yield def.
			def = Integer.parseInt(getProperty(name, def+""));
		} catch (NumberFormatException e) {
			// just use the default
		}
		
		return def;
	}
	
	/**
	 * Get the display name of this actor
	 * 
	 * @return The display name of this actor
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Get the type of actor to create
	 * 
	 * @return The type of actor to create
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Check if this is a "good" guy
	 * 
	 * @return True if this is a "good" guy
	 */
	public boolean isGood() {
		return isGood;
	}
	
	/**
	 * Get the ID of the spec
	 * 
	 * @return The ID of the spec
	 */
	public String getID() {
		return id;
	}

	/**
	 * Drop to item to apply if (any) when this spec kills
	 * 
	 * @return The ID of the item to drop (or null if nothing should be dropped)
	 */
	public String getDrop() {
		// Drops roll in XML order and the first success wins, so later chances are conditional.
		// Two drops at 50 each give 50% and 25%.
		for (int i=0;i<drops.size();i++) {
			if (drops.get(i).dropped()) {
				return drops.get(i).getID();
			}
		}
		
		return null;
	}

	/**
	 * An item that might be dropped when an actor dies
	 *
	 */
	private class Drop {
		/** The ID of the item that might be dropped */
		private String id;
		/** The change of the drop happening */
		private int chance;
		
		public Drop(XmlReader.Element e) {
			id = e.getAttribute("id");
			chance = e.getInt("chance", 0);
		}
		
		/**
		 * Check if this drop happens
		 * 
		 * @return True if this drop happens
		 */
		public boolean dropped() {
			// r runs 0 to 99, so chance 30 drops on 30 of the 100 values. A chance of 100 or more
			// always drops, 0 or less never.
			int r = (int) (Math.random() * 100);
			return chance > r;
		}
		
		/**
		 * Get the ID of the item to drop if any
		 * 
		 * @return The ID of the item to drop
		 */
		public String getID() {
			return id;
		}
		
	}
}
