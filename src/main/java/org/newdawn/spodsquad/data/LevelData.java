package org.newdawn.spodsquad.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.newdawn.gdx.internal.Files;
import org.newdawn.spodsquad.TranslationService;
import org.newdawn.spodsquad.data.script.ActorScript;

/**
 * Scripting for a level
 *
 */
public class LevelData {
	/** The actor scripts stored for this level - the key is the name of the actor to associate with */
	private HashMap<String, ActorScript> actorScripts = new HashMap<String, ActorScript>();
	/** The targets for this level */
	private ArrayList<Target> targets = new ArrayList<Target>();
	/** The name of the level */
	private String levelName;
	/** The ID of the level */
	private String levelID;
	
	/**
	 * Create an empty level data
	 */
	public LevelData() {
	}
	
	/**
	 * Create a new level data providing a XML description
	 * 
	 * @param xml The XML file to parse
	 */
	public LevelData(String xml) {
		// IOException from reading or parsing is rethrown unchecked with the file name, so callers
		// need no checked handling.
		try {
			XmlReader reader = new XmlReader();
			Element element = reader.parse(Files.get(xml));
			// Translation rewrites the parsed tree before any attribute is read, so names and
			// scripts get translated text.
			TranslationService.translate(xml, element);
			
			// Both attributes are required; getAttribute without a default throws when one is
			// absent.
			levelName = element.getAttribute("name");
			levelID = element.getAttribute("id");
			
			Array<Element> children;
			int i;
			
			children = element.getChildrenByName("actor");
			for (i=0;i<children.size;i++) {
				ActorScript script = new ActorScript(children.get(i));
				// Scripts are keyed by actor name; a later actor element with the same name
				// replaces the earlier script.
				actorScripts.put(script.getName(), script);
			}

			children = element.getChildrenByName("target");
			for (i=0;i<children.size;i++) {
				// Targets keep document order, which decides getTargetAt when two share a cell.
				targets.add(new Target(children.get(i)));
			}
		} catch (IOException e) {
			throw new RuntimeException("Failed to parse level XML: "+xml, e);
		}
	}
	
	/**
	 * Get the actor script to run for an actor
	 * 
	 * @param name The name of the actor to be run
	 * @return The script associated with the actor or null if there is no special handling
	 */
	public ActorScript getActorScript(String name) {
		return actorScripts.get(name);
	}

	/**
	 * Get the ID of the level in this world
	 * 
	 * @return The ID of the level
	 */
	public String getLevelID() {
		return levelID;
	}
	
	/**
	 * Get the name of the level
	 * 
	 * @return The name of the level
	 */
	public String getLevelName() {
		return levelName;
	}
	
	/**
	 * Find the target present at a given location
	 * 
	 * @param x The x coordinate to search for
	 * @param y The y coordinate to search for
	 * @return The target at the given location or null if there is no target defined
	 */
	public Target getTargetAt(int x, int y) {
		// Linear scan: the first target in XML order at the cell wins, and null means none.
		for (int i=0;i<targets.size();i++) {
			Target target = targets.get(i);
			if (target.isAt(x,y)) {
				return target;
			}
		}
		
		return null;
	}
}
