/*
 * Holds the one player's lasting state (credits, experience and the level derived from it, the
 * actor with its items, completed missions, named flags, zone, quest and entry point), reached
 * through the static get(). init or newGame sets up a starting state. save turns the whole state
 * into one XML string: a save element whose attributes carry the scalar fields, with
 * completedMission, property and item children. load rebuilds the state from that string. The
 * level is never stored; calculateLevel derives it and the next target from exp after init,
 * newGame, load and addExperience.
 */
package org.newdawn.spodsquad;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.ItemSpec;
import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.data.starmap.StarMap;

/**
 * The state taken from game to game - i.e. player  level, credits, 
 * completed missions
 */
public class PlayerContext {
	/**
	 * Growth factor for the experience thresholds; calculateLevel adds the current target times
	 * this factor to the target.
	 */
	private static final float LEVEL_MULTIPLIER = 1.3f;
	/**
	 * Experience that must be exceeded to reach level 2.
	 */
	private static final int LEVEL_START = 2000;
	
	/**
	 * Player class codes held in type and saved as an attribute; load falls back to TYPE_TROOPER
	 * when the attribute is absent.
	 */
	public static final int TYPE_TROOPER = 1;
	public static final int TYPE_PSICAST = 2;
	public static final int TYPE_ENGINEER = 3;

	private static final PlayerContext INSTANCE = new PlayerContext();
	
	/**
	 * Notified by addExperience when the level rises; only init sets it.
	 */
	private PlayerContextListener listener;
	private ArrayList<String> completedMissions = new ArrayList<String>();
	/**
	 * Named flags; setProperty keeps each name at most once.
	 */
	private ArrayList<String> properties = new ArrayList<String>();
	private Actor actor;
	
	private StarMap starMap = new StarMap();
	private Mission mission;
	private int credits;
 
	private int level;
	/**
	 * The amount exp must exceed for the next level, as set by calculateLevel.
	 */
	private int nextLevelExperience;

	
	/**
	 * Entry point saved with the game; newGame resets it to 0,0.
	 */
	private int entryx;
	private int entryy;
	
	/**
	 * Written to the save only while a mission is set, so a load without a mission reads 0.
	 */
	private int currentLevel;
	
	private int exp;
	
	private int type;
	
	private String zone;
	
	private String currentQuestID;
	private String currentQuestDescription;

	/**
	 * Never saved; init, newGame and load all reset it to false.
	 */
	private boolean hasMissionTarget;
	
	public static PlayerContext get() {
		return INSTANCE;
	}
	
	/**
	 * Sets the listener and a starting kit. Unlike newGame, it leaves type, entry point, completed
	 * missions, properties, quest and mission as they were, and gives no medpack.
	 */
	public void init(PlayerContextListener listener) {
		this.listener = listener;
		
		credits = 500;
		level = 1;
		exp = 0;
		
		hasMissionTarget = false;
		zone = "moonbasealpha";
		
		actor = new Actor(0,0,0,0,0,true);
		actor.addAndEquip(new Item(Data.getItemSpec("blaster")));
		actor.addAndEquip(new Item(Data.getItemSpec("greentrousers")));
		actor.addAndEquip(new Item(Data.getItemSpec("greentop")));
		actor.addItem(new Item(Data.getItemSpec("battery1"), 3));
		
		calculateLevel();
	}

	/**
	 * Numbers are turned into strings with ""+. If the writer throws an IOException, this logs the
	 * error and returns null, which callers must check.
	 */
	public String save() {
		try {
			StringWriter writer = new StringWriter();
			XmlWriter xml = new XmlWriter(writer);
			xml.element("save");
				xml.attribute("credits", ""+credits);
				xml.attribute("exp", ""+exp);
				xml.attribute("entryx", ""+entryx);
				xml.attribute("entryy", ""+entryy);
				xml.attribute("gender", actor.getGender());
				xml.attribute("face", actor.getFace());
				xml.attribute("race", actor.getRace());
				xml.attribute("type", type);
				// Quest and mission attributes are left out when unset, so the null defaults in
				// load bring them back as null.
				if (this.currentQuestID != null) {
					xml.attribute("currentQuestID", currentQuestID);
					xml.attribute("currentQuestDescription", currentQuestDescription);
				}
				if (mission != null) {
					xml.attribute("mission", mission.getRef());
					xml.attribute("currentLevel", currentLevel);
				}
				xml.attribute("zone", zone);
				
				for (int i=0;i<completedMissions.size();i++) {
					xml.element("completedMission");
						xml.attribute("key", completedMissions.get(i));
					xml.pop();
				}
				
				for (int i=0;i<properties.size();i++) {
					xml.element("property");
						xml.attribute("key", properties.get(i));
					xml.pop();
				}
				
				// Each inventory item keeps its spec ID, quantity and its equipped and visible
				// flags.
				ArrayList<Item> items = actor.getInventory();
				for (int i=0;i<items.size();i++) {
					Item item = items.get(i);
					xml.element("item");
						xml.attribute("spec", item.getSpec().getID());
						xml.attribute("quantity", ""+item.getQuantity());
						xml.attribute("equipped", ""+item.isEquipped());
						xml.attribute("visible", ""+item.visible());
					xml.pop();
				}

			xml.pop();
			xml.close();
			
			return writer.toString();
		} catch (IOException e) {
			Log.error("Failed to save", e);
		}
		
		return null;
	}
	
	/**
	 * Replaces the state with the contents of a string written by save. Missing numbers read as 0,
	 * type reads as TYPE_TROOPER and an item quantity reads as 1. The star map and the listener
	 * are not touched.
	 */
	public void load(String text) {
		XmlReader reader = new XmlReader();
		XmlReader.Element element = reader.parse(text);
		credits = element.getInt("credits",0);
		exp = element.getInt("exp",0);
		entryx = element.getInt("entryx",0);
		entryy = element.getInt("entryy",0);
		this.currentQuestID = element.getAttribute("currentQuestID",null);
		this.currentQuestDescription = element.getAttribute("currentQuestDescription",null);
		this.hasMissionTarget = false;

		
		zone = element.get("zone");
		
		String ref = element.getAttribute("mission",null);
		if (ref != null) {
			mission = new Mission(ref);
		} else {
			mission = null;
		}
		currentLevel = element.getInt("currentLevel", 0);
		
		int gender = element.getInt("gender", 0);
		int face = element.getInt("face",0);
		int race = element.getInt("race",0);
		this.type = element.getInt("type",TYPE_TROOPER);
		
		// A new actor replaces the old one, so the inventory comes only from the save.
		actor = new Actor(gender,face,race,0,0,true);
		
		// The lists are cleared first so a load does not merge with the previous game.
		completedMissions.clear();
		Array<XmlReader.Element> missions = element.getChildrenByName("completedMission");
		for (int i=0;i<missions.size;i++) {
			XmlReader.Element el = missions.get(i);
			completedMissions.add(el.getAttribute("key"));
		}
		
		properties.clear();
		Array<XmlReader.Element> props = element.getChildrenByName("property");
		for (int i=0;i<props.size;i++) {
			XmlReader.Element el = props.get(i);
			properties.add(el.getAttribute("key"));
		}
		
		Array<XmlReader.Element> items = element.getChildrenByName("item");
		for (int i=0;i<items.size;i++) {
			XmlReader.Element el = items.get(i);
			String spec = el.getAttribute("spec");
			int quantity = el.getInt("quantity",1);
			boolean equipped = el.getBoolean("equipped",false);
			boolean visible = el.getBoolean("visible",false);
			
			// An item whose spec ID no longer resolves is logged and dropped instead of stopping
			// the load.
			ItemSpec theSpec = Data.getItemSpec(spec);
			if (theSpec == null) {
				Log.error("Item: "+spec+" no longer exists");
				continue;
			}
			Item item = new Item(theSpec, quantity, visible);
			if (equipped) {
				actor.addAndEquip(item);
			} else {
				actor.addItem(item);
			}
		}
		
		// The level comes back from exp; for example, exp 5000 gives level 3.
		calculateLevel();
	}
	
	public int getEntryX() {
		return entryx;
	}
	
	public int getEntryY() {
		return entryy;
	}
	
	public void setEntryPoint(int x, int y) {
		entryx = x;
		entryy = y;
	}
	
	public Actor getActor() {
		return actor;
	}
	
	public StarMap getStarMap() {
		return starMap;
	}

	/**
	 * Adds exp and, if the derived level changed, logs a message and calls the listener; this
	 * relies on init having set a listener.
	 */
	public void addExperience(int exp) {
		this.exp += exp;
		
		int oldLevel = level;
		calculateLevel();
		
		if (oldLevel != level) {
			WorldLog.record("Level Up!");
			listener.levelUp();
		}
	}
	
	/**
	 * Starts at level 1 with target 2000. While exp exceeds the target, it steps up a level and
	 * adds 1.3 times the target to the target; the compound assignment truncates the result to
	 * int. For exp 5000: 5000 > 2000 gives level 2 and target 4600; 5000 > 4600 gives level 3 and
	 * target 10580, where the loop stops. Exp of exactly 2000, zero or less stays at level 1.
	 */
	private void calculateLevel() {
		int value = 1;
		int currentTarget =LEVEL_START;
		
		while (exp > currentTarget) {
			value++;
			currentTarget += currentTarget * LEVEL_MULTIPLIER;
		}
	
		nextLevelExperience = currentTarget;
		level = value;
	}
	
	public int getNextExperienceTarget() {
		return nextLevelExperience;
	}
	
	/**
	 * Rises by 0.1 per level, so level 3 gives about 0.3.
	 */
	public float getAccuracyModified() {
		return level * 0.1f;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void adjustCredits(int delta) {
		credits += delta;
	}
	
	public int getCredits() {
		return credits;
	}
	
	public boolean hasMissionTarget() {
		return hasMissionTarget;
	}
	
	public void setMissionTargetAcquired(boolean acquired) {
		hasMissionTarget = acquired;
	}
	
	public boolean hasCompleted(Mission mission) {
		return completedMissions.contains(mission.getId());
	}
	
	/**
	 * Only single-instance missions are recorded, so other missions can be repeated and
	 * hasCompleted never reports them; the reward is paid either way.
	 */
	public void complete(Mission mission) {
		if (mission.isSingleInstance()) {
			completedMissions.add(mission.getId());
		}
		adjustCredits(mission.getReward());
	}
	
	public Mission getMission() {
		return mission;
	}
	
	public String getZone() {
		return zone;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setMission(Mission mission) {
		this.mission = mission;
	}
	
	public void setZone(String name) {
		this.zone = name;
	}
	
	public void setCurrentLevel(int value) {
		this.currentLevel = value;
	}
	
	public int getCurrentLevel() {
		return currentLevel;
	}
	
	/**
	 * This is the same start as init plus a medpack, with nothing kept from an earlier game. The
	 * save written here holds exp 0, which calculateLevel then maps to level 1.
	 */
	public void newGame(Actor template, int type, int slot) {
		credits = 500;
		level = 1;
		exp = 0;
		entryx = 0;
		entryy = 0;
		completedMissions.clear();
		properties.clear();
		mission = null;
		clearQuest();
		
		hasMissionTarget = false;
		zone = "moonbasealpha";
		this.type = type;
		
		// Only gender, face and race are taken from the template.
		actor = new Actor(template.getGender(),template.getFace(),template.getRace(), 0, 0, true);
		actor.addAndEquip(new Item(Data.getItemSpec("blaster")));
		actor.addAndEquip(new Item(Data.getItemSpec("greentrousers")));
		actor.addAndEquip(new Item(Data.getItemSpec("greentop")));
		actor.addItem(new Item(Data.getItemSpec("battery1"), 3));
		actor.addItem(new Item(Data.getItemSpec("medpack1"), 1));
		
		SaveGames.get().save(slot);
		calculateLevel();
	}

	public int getExperience() {
		return exp;
	}
	
	public boolean isPropertySet(String prop) {
		return properties.contains(prop);
	}
	
	public void setProperty(String prop) {
		if (!properties.contains(prop)) {
			properties.add(prop);
		}
	}
	
	/**
	 * Stepping i back after a removal keeps the element that shifted into slot i from being
	 * skipped.
	 */
	public void removePropertyWithPrefix(String prefix) {
		for (int i=0;i<properties.size();i++) {
			String prop = properties.get(i);
			if (prop.startsWith(prefix)) {
				properties.remove(i);
				i--;
			}
		}
	}
	
	public void setCurrentQuest(String id, String desc) {
		this.currentQuestID = id;
		this.currentQuestDescription = desc;
	}
	
	/**
	 * Removes one matching entry, which is enough because setProperty never adds a duplicate.
	 */
	public void removeProperty(String key) {
		this.properties.remove(key);
	}
	
	/**
	 * Both fields become null, so the next save leaves them out.
	 */
	public void clearQuest() {
		this.currentQuestID = null;
		this.currentQuestDescription = null;
	}
	
	public String getQuestID() {
		return this.currentQuestID;
	}
	
	public String getQuestDescription() {
		return this.currentQuestDescription;
	}
}
