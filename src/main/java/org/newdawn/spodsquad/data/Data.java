package org.newdawn.spodsquad.data;

import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.newdawn.gdx.internal.Files;
import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.TranslationService;

/**
 * Loader for data specs.
 * 
 */
public class Data {
	/** The name of the map objects XML to load */
	private static String MAP_OBJECT_FILE = "mapobjects.xml";
	/** The name of the items XML to load */
	private static String ITEMS_FILE = "items.xml";
	/** The name of the actors XML to load */
	private static String ACTORS_FILE = "actors.xml";
	
	/** The list of item specs loaded (keep order for ui) */
	private static ArrayList<ItemSpec> itemSpecs = new ArrayList<ItemSpec>();
	/** The list of item specs loaded referenceable by ID */
	private static HashMap<String, ItemSpec> itemSpecsByID = new HashMap<String, ItemSpec>();
	/** The list of actor specs loaded (keep order for ui) */
	private static ArrayList<ActorSpec> actorSpecs = new ArrayList<ActorSpec>();
	/** The list of actor specs loaded referenceable by ID */
	private static HashMap<String, ActorSpec> actorSpecsByID = new HashMap<String, ActorSpec>();
	
	/** The objects that have been parsed from XML */
	private static MapObject[] objects = new MapObject[400];
	
	/**
	 * Get the MapObject instance defined by a specific tile
	 * 
	 * @param tile The tile type to retrieve
	 * @return The map object instance
	 */
	public static MapObject getMapObject(int tile) {
		// Tile must be 0 to 399; tiles with no XML entry give null.
		return objects[tile];
	}
	
	/**
	 * Load or reload the data from XML
	 */
	public static void init() {
		// A fresh array drops objects from a previous load. The lists and maps are cleared in
		// place, so references already handed out by getItemSpecs or getActorSpecs see the new
		// data.
		objects = new MapObject[400];
		itemSpecs.clear();
		itemSpecsByID.clear();
		actorSpecs.clear();
		actorSpecsByID.clear();
		
		try {
			XmlReader reader = new XmlReader();
			// If parsing fails, the tables cleared above stay empty or partly filled and the
			// IOException becomes unchecked.
			XmlReader.Element element = reader.parse(Files.get(MAP_OBJECT_FILE));
			TranslationService.translate(MAP_OBJECT_FILE, element);
			
			for (int i=0;i<element.getChildCount();i++) {
				XmlReader.Element child = element.getChild(i);
				MapObject object = new MapObject(child);
				// A repeated tile overwrites the earlier object; a tile outside 0 to 399 throws.
				objects[object.getTile()] = object;
			}
		} catch (IOException e) {
			throw new RuntimeException("Failed to parse map object XML: "+MAP_OBJECT_FILE, e);
		}
		
		// Items load before actors because ActorSpec resolves item IDs while parsing.
		try {
			XmlReader reader = new XmlReader();
			XmlReader.Element element = reader.parse(Files.get(ITEMS_FILE));
			TranslationService.translate(ITEMS_FILE, element);
			
			for (int i=0;i<element.getChildCount();i++) {
				XmlReader.Element child = element.getChild(i);
				ItemSpec spec = new ItemSpec(child);
				itemSpecs.add(spec);
				// A repeated ID keeps both specs in the list but only the last one in the map.
				itemSpecsByID.put(spec.getID(), spec);
				Log.error("Item Loaded: "+spec.getID());
			}
		} catch (IOException e) {
			throw new RuntimeException("Failed to parse items XML: "+ITEMS_FILE, e);
		}
		try {
			XmlReader reader = new XmlReader();
			XmlReader.Element element = reader.parse(Files.get(ACTORS_FILE));
			TranslationService.translate(ACTORS_FILE, element);
			
			for (int i=0;i<element.getChildCount();i++) {
				XmlReader.Element child = element.getChild(i);
				ActorSpec spec = new ActorSpec(child);
				actorSpecs.add(spec);
				actorSpecsByID.put(spec.getID(), spec);
				Log.error("Actor Loaded: "+spec.getID());
			}
		} catch (IOException e) {
			throw new RuntimeException("Failed to parse actors XML: "+ACTORS_FILE, e);
		}
	}
	
	/**
	 * Get a list of all the item specs
	 * 
	 * @return The items that can be purchased and that may be encountered
	 */
	public static ArrayList<ItemSpec> getItemSpecs() {
		return itemSpecs;
	}
	
	/**
	 * Get a specific item spec
	 * 
	 * @param id The ID of the item spec to retrieve
	 * @return The retrieved spec
	 */
	public static ItemSpec getItemSpec(String id) {
		// Returns null for an unknown ID.
		return itemSpecsByID.get(id);
	}
	
	/**
	 * Get a list of all the actor specs
	 * 
	 * @return The actors that can be purchased and that may be encountered
	 */
	public static ArrayList<ActorSpec> getActorSpecs() {
		return actorSpecs;
	}
	
	/**
	 * Get a specific actor spec
	 * 
	 * @param id The ID of the actor spec to retrieve
	 * @return The retrieved spec
	 */
	public static ActorSpec getActorSpec(String id) {
		return actorSpecsByID.get(id);
	}
}
