package org.newdawn.spodsquad.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.io.IOException;
import java.util.ArrayList;

import org.newdawn.gdx.internal.Files;
import org.newdawn.spodsquad.TranslationService;
import org.newdawn.spodsquad.data.generator.Generator;
import org.newdawn.spodsquad.data.generator.LevelSpec;

/**
 * Representation of a mission
 *
 */
public class Mission {
	/** Actor target type for the mission */
	public static final String TYPE_ACTOR = "actor";
	/** Item target type for the mission */
	public static final String TYPE_ITEM = "item";
	
	/** The levels for this mission */
	private ArrayList<LevelSpec> levels = new ArrayList<LevelSpec>();
	/** The XML used for this mission */
	private String xml;
	/** The title to use at the info bar */
	private String title;
	/** True if there should only be a single instance of this mission available */
	private boolean singleInstance;
	/** The description message to display at the info bar */
	private String description;
	/** The type of instance to be place as a target tile */
	private String tileType;
	/** The item representing a mission target */
	private String id;
	/** The instance type to place as the target object */
	private int tile;
	/** The level characters need before seeing the mission */
	private int level;
	/** The reward for the mission */
	private int reward;
	/** The messaging that should be displayed at the mission complete screen */
	private String completeMessage;
	/** The current target to be set or null if none */
	private Target target;

	/**
	 * Create a new mission loaded from a XML file
	 * 
	 * @param xml The XML to load the mission details from
	 */
	public Mission(String xml) {
		// IOException from reading or parsing is rethrown unchecked with the file name.
		try {
			this.xml = xml;
			
			XmlReader reader = new XmlReader();
			Element element = reader.parse(Files.get(xml));
			// Translate before reading attributes so title, description and messages are
			// translated.
			TranslationService.translate(xml, element);
			
			title = element.getAttribute("title");
			// instance is optional and defaults to false; the other attributes read here are
			// required.
			singleInstance = element.getBooleanAttribute("instance", false);
			description = element.getAttribute("description");
			tileType = element.getAttribute("tileType");
			id = element.getAttribute("id");
			// tile, level and reward must be decimal integers; parseInt throws on anything else.
			tile = Integer.parseInt(element.getAttribute("tile"));
			level = Integer.parseInt(element.getAttribute("level"));
			reward = Integer.parseInt(element.getAttribute("reward"));
			completeMessage = element.getAttribute("completeMessage");
			
			// Level specs keep document order: generateLevel indexes into this list and
			// isFirstLevel/isLastLevel compare positions in it.
			Array<Element> levs = element.getChildrenByName("level");
			for (int i=0;i<levs.size;i++) {
				LevelSpec spec = new LevelSpec(levs.get(i));
				levels.add(spec);
			}
			
			// Only the first target child is used; with none, getTarget returns null.
			Element tar = element.getChildByName("target");
			if (tar != null) {
				// Here Target is the nested Mission.Target, not the level Target class in this
				// package.
				target = new Target(tar);
			}
		} catch (IOException e) {
			throw new RuntimeException("Failed to parse mission XML: "+xml, e);
		}
	}
	
	/**
	 * Get a reference to the XML used to create this mission instance
	 * 
	 * @return The XML reference used for this mission
	 */
	public String getRef() {
		return xml;
	}
	
	/**
	 * Get the mission description
	 * 
	 * @return The mission descriptions
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Get the mission title
	 * 
	 * @return The mission title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * The ID of the item used as a target for this mission
	 * 
	 * @return the target ID
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Get the reward for this mission
	 * 
	 * @return The amount that should be awarded for successful completion
	 */
	public int getReward() {
		return reward;
	}
	
	/**
	 * Get the level the player needs to reach before this mission is available
	 * 
	 * @return The level required to see this mission
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * Get the type of the instance to be used on the tile map for the target
	 * 
	 * @return The type of the target item
	 */
	public String getTileType() {
		return tileType;
	}
	
	/**
	 * Get the type of the tile to be used as the target
	 * 
	 * @return The tile value to be used
	 */
	public int getTile() {
		return tile;
	}
	
	/**
	 * Generate a level for the mission
	 * 
	 * @param index The index of the level
	 * @return The newly generated and loaded level
	 */
	public Level generateLevel(int index) {
		// index runs 0 to the number of level elements minus one; ArrayList.get throws outside
		// that range. A new Generator is created on every call.
		LevelSpec spec = levels.get(index);
		Generator generator = new Generator(this, spec);
		return generator.generate(spec.getRoomCount());
	}
	
	/**
	 * Check if there is only a single instance of this mission available
	 * 
	 * @return True if there is only one instance
	 */
	public boolean isSingleInstance() {
		return singleInstance;
	}

	/**
	 * Get the target for this mission
	 * 
	 * @return The target for this mission or null
	 */
	public Target getTarget() {
		return target;
	}
	
	/**
	 * Get the message to be displayed once the mission has been complete
	 * 
	 * @return The message to be displayed once the mission has been complete
	 */
	public String getCompleteMessage() {
		return completeMessage;
	}
	
	/**
	 * Check if this is the last level of this set
	 * 
	 * @param spec The spec to check
	 * @return True if this is the last level
	 */
	public boolean isLastLevel(LevelSpec spec) {
		// indexOf uses equals, so a spec not in this mission gives -1. That is never last, except
		// in a mission with no levels, where -1 == 0-1 gives true.
		return levels.indexOf(spec) == levels.size()-1;
	}
	
	/**
	 * Check if this is the first level of this set
	 * 
	 * @param spec The spec to check
	 * @return True if this is the first level
	 */
	public boolean isFirstLevel(LevelSpec spec) {
		// A spec not in this mission gives -1 and is never first.
		return levels.indexOf(spec) == 0;
	}
	
	/**
	 * A mission target
	 * 
	 *
	 */
	public static class Target {
		/** The ID of the item used as the target */
		private String itemID;
		/** The instruction text for the mission */
		private String text;
		/** The number of items to be collected */
		private int count;
		
		/**
		 * Create a new mission target from XML
		 * 
		 * @param element The element to load from
		 */
		public Target(Element element) {
			itemID = element.getAttribute("item");
			text = element.getAttribute("text");
			// count defaults to 1 when absent; a present value must be a decimal integer. item and
			// text are required.
			count = Integer.parseInt(element.getAttribute("count", "1"));
		}
		
		/**
		 * Get the ID of the item required to complete this mission
		 * 
		 * @return The ID of the item required to complete this mission
		 */
		public String getItemID() {
			return itemID;
		}
		
		/**
		 * Get the text to be displayed as a result of talking to a character with
		 * this object
		 * 
		 * @return The text to be displayed as a result of talking to a character
		 */
		public String getText() {
			return text;
		}
		
		/**
		 * Get the number of instances of this item that are required
		 * 
		 * @return the number of instances of this item that are required
		 */
		public int getCount() {
			return count;
		}
	}
}
