package org.newdawn.spodsquad.data.generator;

import java.util.ArrayList;
import java.util.Random;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.ActorSpec;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Doors;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.Level;
import org.newdawn.spodsquad.data.MapObject;
import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.data.ObjectAction;
import org.newdawn.spodsquad.data.TileLocation;
import org.newdawn.spodsquad.data.Tiled;
import org.newdawn.spodsquad.data.TiledLevel;
import org.newdawn.spodsquad.data.brain.SimpleBrain;

/**
 * A simple generator to create levels as Tiled Maps using predefined templates
 **/
public class Generator {
	/** The id of the target box sprite */
	public static final int TARGET_BOX = 279;
	/** The id of a target box that's been openned */
	public static final int TARGET_BOX_OPEN = 300;
	/** The location to check if there's a wall up from a location */
	private static final int WALL_UP = 1;
	/** The location to check if there's a wall left from a location */
	private static final int WALL_LEFT = 4;
	/** The location to check if there's a wall right from a location */
	private static final int WALL_RIGHT = 8;
	/** The location to check if there's a wall below from a location */
	private static final int WALL_DOWN = 2;
	/** Mappings for walls that touch from corridoor to full sprite */
	private static final int[] WALL_MAPPINGS = new int[16];
	/** A list of alternative sprites for a base wall */
	private static final int[][] ALTERNATE_WALLS = new int[400][];
	/** The equipment items used as decoration in a level */
	private static final int[] DECORS = new int[] {199, 200, 201, 202, 203, 204, 205, 206, 207, 208};
	/** The objects that can be placed on open floors */
	private static final int[] SINGLE_OBJS = new int[] {156, 157, 215, 253, 258, 263, 268, 273,
									                    274, 275, 276, 282, 283, 284};
	/** The items that create a 2*2 item */
	private static final int[] DOUBLE_OBJS = new int[] {254, 259, 264, 269, 216};
	
	// Static Initialisation
	static {
		// Each index is the sum of distinct WALL_* bits (0..15) for the neighbouring walls, e.g.
		// left+right = 4+8 = 12 maps to sprite 9. Index 0 stays 0, so fixWall leaves an isolated
		// wall unchanged.
		WALL_MAPPINGS[WALL_UP+WALL_DOWN+WALL_LEFT+WALL_RIGHT] = 18; // junction
		WALL_MAPPINGS[WALL_UP+WALL_DOWN+WALL_LEFT] = 20;
		WALL_MAPPINGS[WALL_UP+WALL_DOWN+WALL_RIGHT] = 21;
		WALL_MAPPINGS[WALL_UP+WALL_LEFT+WALL_RIGHT] = 127;
		WALL_MAPPINGS[WALL_DOWN+WALL_LEFT+WALL_RIGHT] = 19;
		WALL_MAPPINGS[WALL_LEFT+WALL_RIGHT] = 9;
		WALL_MAPPINGS[WALL_UP+WALL_DOWN] = 12;
		WALL_MAPPINGS[WALL_DOWN+WALL_LEFT] = 15;
		WALL_MAPPINGS[WALL_UP+WALL_LEFT] = 17;
		WALL_MAPPINGS[WALL_DOWN+WALL_RIGHT] = 14;
		WALL_MAPPINGS[WALL_UP+WALL_RIGHT] = 16;
		WALL_MAPPINGS[WALL_RIGHT] = 8;
		WALL_MAPPINGS[WALL_LEFT] = 10;
		WALL_MAPPINGS[WALL_UP] = 13;
		WALL_MAPPINGS[WALL_DOWN] = 11;
		
		// Indexed by wall sprite id, so any wall id reaching applyNoise must be below 400. Only
		// sprites 9 and 12, the left+right and up+down mappings, have alternatives.
		ALTERNATE_WALLS[9] = new int[] {34,36,155,172,175,176,177}; /* horizontal wall variations */
		ALTERNATE_WALLS[12] = new int[] {33,35}; /* vertical wall variations */
	}
	
	/**
	 * Check if the sprite on the left part of the object
	 * 
	 * @param id The id of the sprite to check
	 * @return True if the sprite is on the left side of an object
	 */
	public static boolean isLeft(int id) {
		// DOUBLE_OBJS holds the first sprite of each 2x2 object.
		for (int i=0;i<DOUBLE_OBJS.length;i++) {
			if (DOUBLE_OBJS[i] == id) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Check if the sprite on the right part of the object
	 * 
	 * @param id The id of the sprite to check
	 * @return True if the sprite is on the right side of an object
	 */
	public static boolean isRight(int id) {
		// A right-hand sprite is one more than a listed id, e.g. 255 matches because 254 is
		// listed.
		id--;
		for (int i=0;i<DOUBLE_OBJS.length;i++) {
			if (DOUBLE_OBJS[i] == id) {
				return true;
			}
		}
		
		return false;
	}
	
	/** The array of booleans indicating if the given location may be decorated */
	private boolean[][] decorate;
	/** Used by room placement code to link back to entrance */
	private int lastx;
	/** Used by room placement code to link back to entrance */
	private int lasty;
	/** The array of booleans indicating if monsters must not be placed at the given grid square */
	private boolean[][] noMonsters;
	/** The starting position for the player */
	private TileLocation start;
	/** The templates collected to use */
	private ArrayList<Template> templates = new ArrayList<Template>();
	/** The templates collected to build transporter rooms */
	private ArrayList<Template> transporterTemplates = new ArrayList<Template>();
	/** The number of rooms to create  */
	private int roomCount = 25;
	/** The list of wall sprites that might need fixing */
	private ArrayList<TileLocation> wallsToFix = new ArrayList<TileLocation>();
	/** The specs of monsters to pick from when adding monsters to the level */
	private ArrayList<String> monsterSpecs = new ArrayList<String>();
	/** The specs of items that might be randomly added to containers */
	private ArrayList<String> randomItems = new ArrayList<String>();
	/** The amount of noise to apply to the walls (1/x chance of random variation) */
	private int wallNoise = 10;
	/** The amount of noise to apply to the floor (1/x chance of random variation) */
	private int decorNoise = 30;
	/** The amount of noise to apply to the objects (1/x chance of random variation) */
	private int objectNoise = 30;
	/** The count of monsters */
	private int monsterCount = 0;
	/** The level we're generating */
	private LevelSpec spec;
	/** The mission details that go with this level */
	private Mission mission;
	/** The maximum number of items */
	private int maxItems;
	
	/**
	 * Create a new generator for levels from templates
	 * 
	 * @param mission The mission for which we're building a level
	 * @param spec The spec dictating how the level should implement the mission
	 */
	public Generator(Mission mission, LevelSpec spec) {
		this.spec = spec;
		this.mission = mission;
		this.maxItems = spec.getMaxItems();
		
		wallNoise = spec.getWallNoise();
		decorNoise = spec.getDecorNoise();
		objectNoise = spec.getObjectNoise();
		monsterCount = spec.getMonsterCount();
		
		// The weight repeats the same instance, so basic1 is picked 5 times in 17. Since the
		// copies are shared, a translation set on one applies to every copy.
		addTemplate(new Template("templates/basic1.tmx", true, true), 5);
		addTemplate(new Template("templates/basic2.tmx", true, true), 5);
		addTemplate(new Template("templates/basic3.tmx", true, true), 2);
		addTemplate(new Template("templates/basic4.tmx", true, true), 1);
		addTemplate(new Template("templates/basic12.tmx", true, true), 2);
		addTemplate(new Template("templates/basic11.tmx", true, true), 2);
		
		spec.applyMonsters(this);
		spec.applyItems(this);
		
		transporterTemplates.add(new Template("templates/transporter1.tmx", false, false));
	}
	
	/**
	 * Add a monster to the potential monsters in the generated level
	 * 
	 * @param ref The name of this in the actors list
	 * @param weight The chance of this beast spawning
	 */
	public void addMonster(String ref, int weight) {
		// Weighted by duplication; a weight of zero or less adds nothing.
		for (int i=0;i<weight;i++) {
			monsterSpecs.add(ref);
		}
	}
	
	/**
	 * Add a template to list from which the level can be formed
	 * 
	 * @param template The template to add 
	 * @param weight The weight of the template (i.e. likelihood it will appear multiple times)
	 */
	private void addTemplate(Template template, int weight) {
		for (int i=0;i<weight;i++) {
			templates.add(template);
		}
	}
	
	/**
	 * Get a template suitable for building a transporter room
	 * 
	 * @param r The random number generator to use
	 * @return A transporter room template
	 */
	private Template getTransporterTemplate(Random r) {
		// Throws if no transporter template was added; the constructor adds exactly one.
		return transporterTemplates.get(r.nextInt(transporterTemplates.size()));
	}
	
	/**
	 * Generate a new level for the player to stumble around in, retrying
	 * until a level could be built
	 * 
	 * @param roomCount The number of rooms in the level
	 * @return The generated level
	 */
	public TiledLevel generate(int roomCount) {
		TiledLevel level = null;
		
		// Retries without limit. Each attempt uses a new Random and a new level.
		while (level == null) {
			level = generateLevel(roomCount);
		}
		
		return level;
	}
	
	/**
	 * Generate a new level for the player to stumble around in
	 * 
	 * @param roomCount The number of rooms in the level
	 * @return The generated level or null if the call failed
	 */
	private TiledLevel generateLevel(int roomCount) {
		this.roomCount = roomCount;
		wallsToFix.clear();
		
		Random r = new Random();
		TiledLevel level = new TiledLevel();
		level.setTileset(spec.getSprites());
		
		// Reset on every attempt so marks from a failed level don't carry over.
		noMonsters = new boolean[level.getWidth()][level.getHeight()];
		decorate = new boolean[level.getWidth()][level.getHeight()];
		
		// A target box is placed only on the mission's last level, and only when the target count
		// is exactly 1.
		boolean target = ((mission.isLastLevel(spec)) && 
						  (mission.getTarget() != null) && 
						  (mission.getTarget().getCount() == 1));
		
		// Budget of 10 tries per room, e.g. 25 rooms gives 250. Both failed and successful
		// placements spend it.
		int attempts = roomCount * 10;
		boolean first = true;
		while (roomCount > 0) {
			boolean stairs = false;
			boolean decorate = true;
			Template template = templates.get(r.nextInt(templates.size()));
			
			// build a transporter only if there's one defined
			if (spec.getTransporter() != null) {
				// roomCount counts down, so 1 means the last room placed.
				if (roomCount == 1) {
					decorate = false;
					template = getTransporterTemplate(r);
				}
			} else {
				if ((roomCount == 1) && (!mission.isLastLevel(spec))) {
					decorate = false;
					stairs = true;
				}
			}
			
			// Keeps noise objects and decor out of the room that will hold the target box.
			if (target && (roomCount == 2)) {
				decorate = false;
			}
			
			template.setTranslation(Translation.getRandom(r));
			if (createRoom(level, r, template, first, roomCount + 100, decorate)) {
				// add a target exactly on the second to last room
				if (target && (roomCount == 2)) {
					// lastx/lasty are the offset of this room, so template start plus offset gives
					// level coordinates.
					TileLocation loc = template.getStart();
					addTarget(r, level, new TileLocation(loc.getX()+lastx, loc.getY()+lasty));
				}
				// add stairs exactly on the last room
				if (stairs) {
					TileLocation loc = template.getStart();
					placeStairs(r, level, new TileLocation(loc.getX()+lastx, loc.getY()+lasty));
				}
				roomCount--;
				first = false;
			}
			
			// Running out of attempts discards the level, and generate() then starts over.
			attempts--;
			if (attempts < 0) {
				level = null;
				break;
			}
		}
		
		// Order matters here. Markers must become doors before dead doors are checked, and
		// fixWalls then reworks every wall, including walls that dead doors turned into. Monsters
		// go in before noise so objects avoid their squares. Collectables come last so every
		// placed object gets its action.
		if (level != null) {
			level.setStart(start.getX(), start.getY());
			clearMarkers(r, level);
			clearDeadDoors(level);
			fixWalls(level);
			applyMonsters(level, r);
			applyNoise(level, r);
			applyCollectables(level, r);
		}
		
		return level;
	}
	
	/**
	 * Create a room from a template
	 * 
	 * @param level The level under construction
	 * @param r The random number generator to use
	 * @param template The template to use
	 * @param first Indicates if this is the first room
	 * @param roomID The room ID to check
	 * @param decorate True if we want to add items etc to the template
	 * @return True if we managed to put the template somewhere
	 */
	private boolean createRoom(TiledLevel level, Random r, Template template, boolean first, int roomID, boolean decorate) {
		if (first) {
			// The first room goes at a random offset of 1..100 on each axis.
			int x = r.nextInt(100)+1;
			int y = r.nextInt(100)+1;
			
			if (isClear(level, template, x, y)) {
				place(level, template, x, y, roomCount, first, 
					  template.shouldDecorate() && decorate);
				
				start = new TileLocation(template.getStart().getX()+x, template.getStart().getY()+y);

				// An up staircase goes on the start square unless this is the mission's first
				// level and going up is not allowed.
				if (!mission.isFirstLevel(spec) || (spec.getUpAllowed())) {
					placeStairsUp(level, start);
				}
				
				return true;
			}
		} else {
			// Door markers are tile 74 on layer 2.
			TileLocation door = findRandomFreeDoor(level, r);
			if (door == null) {
				return false;
			}
			int doorType = getDoorType(level, door.getX(), door.getY());
			
			TileLocation swap = null;
			// Asks the template for the opposite direction, so the new room opens back toward this
			// door.
			if (doorType == Template.DOOR_NORTH) {
				swap = template.getRandomDoor(r, Template.DOOR_SOUTH);
			}
			if (doorType == Template.DOOR_SOUTH) {
				swap = template.getRandomDoor(r, Template.DOOR_NORTH);
			}
			if (doorType == Template.DOOR_WEST) {
				swap = template.getRandomDoor(r, Template.DOOR_EAST);
			}
			if (doorType == Template.DOOR_EAST) {
				swap = template.getRandomDoor(r, Template.DOOR_WEST);
			}
			
			if (swap == null) {
				return false;
			}
			
			// Shifts the template so its chosen door lands on the level door, e.g. a level door at
			// (40,30) and a template door at (5,2) give an offset of (35,28).
			int xoff = -swap.getX();
			int yoff = -swap.getY();
			
			int x = door.getX() + xoff; 
			int y = door.getY() + yoff; 
			
			// These are recorded even when isClear fails; the next attempt overwrites them.
			lastx = x;
			lasty = y;
			
			if (isClear(level, template, x, y)) {
				place(level, template, x, y, roomID, false, 
					  template.shouldDecorate() && decorate);
				return true;
			}
		}
		
		return false;
	}

	/** 
	 * Find a random door marker that still opens onto empty space
	 * 
	 * @param level The level where the door has been placed
	 * @param r The random number generator to use
	 * @return The location of the door or null if there is none
	 */
	private TileLocation findRandomFreeDoor(Level level, Random r) {
		ArrayList<TileLocation> doors = new ArrayList<TileLocation>();

		for (int x=0;x<level.getWidth();x++) {
			for (int y=0;y<level.getHeight();y++) {
				// A door stays free while its marker remains and some side is still empty on both
				// floor and wall layers.
				if ((level.get(x, y, Tiled.OBJECT_LAYER) == Template.CONNECTOR) && 
				    (getDoorType(level, x, y) != Template.DOOR_NONE)) {
					doors.add(new TileLocation(x,y));
				}
			}
		}
		
		if (doors.size() == 0) {
			return null;
		}
		
		return doors.get(r.nextInt(doors.size()));
	}
	
	/**
	 * Check if a door is actually a corridor taking the player to a wall
	 * 
	 * @param level The level where the door has been placed
	 * @param x The x location of the door to check
	 * @param y The y location of the door to check
	 * @return True if more than two of the neighbouring squares are walls
	 */
	private boolean isBlockedDoor(Level level, int x, int y) {
		int count = 0;
		count += (level.get(x-1,y,Tiled.WALL_LAYER) != 0) ? 1 : 0;
		count += (level.get(x+1,y,Tiled.WALL_LAYER) != 0) ? 1 : 0;
		count += (level.get(x,y-1,Tiled.WALL_LAYER) != 0) ? 1 : 0;
		count += (level.get(x,y+1,Tiled.WALL_LAYER) != 0) ? 1 : 0;
		
		// Three or four walls around the square mean it leads nowhere.
		return count>2;
	}

	/**
	 * Check if a certain square is a door gaping into empty space - a precondition
	 * for using this door
	 * 
	 * @param level The level where the door has been placed
	 * @param x The x location of the door to check
	 * @param y The y location of the door to check
	 * @return True if the given co-ordinates are a valid door link to another room
	 */
	private boolean isDoorGap(Level level, int x, int y) {
		return (level.get(x, y, Tiled.FLOOR_LAYER) == 0) && (level.get(x, y, Tiled.WALL_LAYER) == 0); 
	}
	
	/**
	 * Get the valid type for the door (i.e. which doors connect correctly to rooms and true corridors)
	 * 
	 * @param level The level where the door has been placed
	 * @param x The x location of the door to check
	 * @param y The y location of the door to check
	 * @return The direction of the empty space next to the door, one of the template's DOOR_ values
	 */
	private int getDoorType(Level level, int x, int y) {
		// Checks right, left, up, then down; when several sides are open, the first match wins.
		return (isDoorGap(level, x+1, y)) ? Template.DOOR_EAST :
			   (isDoorGap(level, x-1, y)) ? Template.DOOR_WEST : 
			   	(isDoorGap(level, x, y-1)) ? Template.DOOR_NORTH : 
			   		(isDoorGap(level, x, y+1)) ? Template.DOOR_SOUTH : Template.DOOR_NONE;
	}
	
	/**
	 * Clear out invalid door-ways (i.e. things that don't really lead anywhere).
	 * Doors in corridors that just lead to a wall fail for example.
	 * 
	 * @param level The level to clear the markers from
	 */
	private void clearDeadDoors(TiledLevel level) {
		for (int x=0;x<level.getWidth();x++) {
			for (int y=0;y<level.getHeight();y++) {
				int tile = level.get(x, y, Tiled.FLOOR_LAYER);

				if (Doors.isDoor(tile)) {
					int doorType = getDoorType(level, x, y);
					// Doors still facing empty space, or walled on three sides, are turned into
					// walls. With no wall neighbour the mapping is 0, so the door is kept.
					if ((doorType != Template.DOOR_NONE) || (isBlockedDoor(level, x, y))) {
						fixWall(level, x, y);
					}
				}
			}
		}
	}
	
	/**
	 * Clear out marker squares in the templates
	 * 
	 * @param r The random number generator to use
	 * @param level The level to clear the markers from
	 */
	private void clearMarkers(Random r, TiledLevel level) {
		for (int x=0;x<level.getWidth();x++) {
			for (int y=0;y<level.getHeight();y++) {
				// Consumes the markers, so it must run only after all rooms are placed;
				// findRandomFreeDoor relies on them.
				if (level.get(x, y, Tiled.OBJECT_LAYER) == Template.CONNECTOR) {
					level.set(x, y, Tiled.OBJECT_LAYER, 0);
					level.set(x, y, Tiled.FLOOR_LAYER, Doors.getRandomDoor(r));
				}
			}
		}
	}
	
	/**
	 * Check if a template can be placed at a particular location
	 * 
	 * @param level The level we're looking at
	 * @param template The template we'd like to place
	 * @param xp The x offset of the template
	 * @param yp The y offset of the template
	 * @return True if the template doesn't overload the level bounds or walls
	 */
	private boolean isClear(TiledLevel level, Template template, int xp, int yp) {
		// Template cells empty on both floor and wall skip the bounds check.
		for (int x=0;x<level.getWidth();x++) {
			for (int y=0;y<level.getHeight();y++) {
				int sourceFloor = template.get(x, y, Tiled.FLOOR_LAYER);
				int sourceWall = template.get(x, y, Tiled.WALL_LAYER);

				if ((sourceFloor != 0) || (sourceWall != 0)) {
					if (!level.validLocation(x+xp, y+yp)) {
						return false;
					}
				}
				int targetFloor = level.get(xp+x, yp+y, Tiled.FLOOR_LAYER);

				// Any template cell with floor or wall needs an empty level floor beneath it. A
				// level wall with no floor does not block, so rooms can share wall lines.
				if (((sourceFloor != 0) && (sourceWall == 0) && (targetFloor != 0)) ||
					((sourceWall != 0) && (targetFloor != 0))) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Place a template in the level at a given offset
	 * 
	 * @param level The level where the template will be placed
	 * @param template The template to add
	 * @param xp The x position to add the template at
	 * @param yp The y position to add the template at
	 * @param room The room ID to set this as
	 * @param monsterStop True if monsters should be blocked from this room
	 * @param shouldDecorate True if we want to decorate this room
	 */
	private void place(TiledLevel level, Template template, int xp, int yp, int room, 
					   boolean monsterStop, boolean shouldDecorate) {
		for (int x=0;x<template.getWidth();x++) {
			for (int y=0;y<template.getHeight();y++) {
				for (int i=0;i<Tiled.LAYERS;i++) {
					int tile = template.get(x, y, i);
					// Only non-zero tiles are copied, so overlapping walls and markers merge
					// rather than erase each other.
					if (tile != 0) {
						level.set(xp+x, yp+y, i, tile);
						// Callers pass true only for the first room, so monsters never spawn in
						// the start room.
						if (monsterStop) {
							noMonsters[xp+x][yp+y] = true;
						}
						// OR keeps a cell decoratable even if a later, undecorated room overlaps
						// it.
						decorate[xp+x][yp+y] |= shouldDecorate;
					}
				}
			}
		}
	}
	
	/**
	 * Run through the level and fix its wall sprites
	 * 
	 * @param level The level to be update
	 */
	private void fixWalls(Level level) {
		for (int x=0;x<level.getWidth();x++) {
			for (int y=0;y<level.getHeight();y++) {
				if (level.get(x, y, Tiled.WALL_LAYER) != 0) {
					fixWall(level, x, y);
				}
			}
		}
	}
	
	/**
	 * Realise the wall at a particular location (i.e. draw if the right sprite). Also
	 * sets a floor under the wall when a matching sprite is found.
	 * 
	 * @param level The level to be update
	 * @param x The x location to update
	 * @param y The y location to update
	 */
	private void fixWall(Level level, int x, int y) {
		int type = 0;
		
		// For example, walls to the left and below give 4+2 = 6, which maps to sprite 15.
		type += ((level.get(x-1,y,Tiled.WALL_LAYER) != 0) ? WALL_LEFT : 0);
		type += ((level.get(x+1,y,Tiled.WALL_LAYER) != 0) ? WALL_RIGHT : 0);
		type += ((level.get(x,y-1,Tiled.WALL_LAYER) != 0) ? WALL_UP : 0);
		type += ((level.get(x,y+1,Tiled.WALL_LAYER) != 0) ? WALL_DOWN : 0);
		
		int newWall = WALL_MAPPINGS[type];
		
		if (newWall > 0) {
			// Puts floor tile 1 under the rebuilt wall.
			level.set(x, y, Tiled.FLOOR_LAYER, 1);
			level.set(x, y, Tiled.WALL_LAYER, newWall);
		}
	}
	
	/**
	 * Apply random monsters to the level
	 * 
	 * @param level The level to apply monsters to
	 * @param r The random number generator to use
	 */
	private void applyMonsters(Level level, Random r) {
		if (monsterSpecs.size() == 0) {
			Log.error("No monsters defined for generate level");
			return;
		}
		
		ArrayList<TileLocation> possible = new ArrayList<TileLocation>();
		
		// gather all the locations that could have a monster
		for (int y=0;y<level.getHeight();y++) {
			for (int x=0;x<level.getWidth();x++) {
				if (!noMonsters[x][y]) {
					int floor = level.get(x, y, Tiled.FLOOR_LAYER);
					if ((floor != 0) && clearForObject(level, x, y)) {
						possible.add(new TileLocation(x, y));
					}
				}
			}
		}
		
		// place each of the monsters
		for (int i=0;i<monsterCount;i++) {
			TileLocation loc = possible.remove(r.nextInt(possible.size()));
			// Picks are weighted by the duplicates added in addMonster.
			ActorSpec spec = Data.getActorSpec(monsterSpecs.get(r.nextInt(monsterSpecs.size())));
			Actor actor = new Actor(spec, loc.getX(), loc.getY());
			actor.setBrain(new SimpleBrain());
			level.addActor(actor);
		}
	}
	
	/**
	 * Apply some noise to the level to make it look a little less artificial
	 * 
	 * @param level The level to apply noise to
	 * @param r The random number generator to use
	 */
	private void applyNoise(Level level, Random r) {
		for (int y=0;y<level.getHeight();y++) {
			for (int x=0;x<level.getWidth();x++) {
				if (decorate[x][y]) {
					int floor = level.get(x, y, Tiled.FLOOR_LAYER);
					if (floor != 0) {
						// clear2 checks the right-hand square needed by a 2x2 object.
						boolean clear1 = clearForObject(level, x, y);
						boolean clear2 = clearForObject(level, x+1, y);
						// A 1-in-objectNoise chance, e.g. 30 gives about 3.3%; objectNoise must be
						// positive.
						if (clear1 && (r.nextInt(objectNoise) == 0)) {
							// The top row of a 2x2 object sits on two wall squares. obj and obj+1
							// form the bottom row, obj+2 and obj+3 the top row. Objects placed
							// earlier in this scan make later neighbours fail clearForObject, so
							// objects never touch.
							if (clear2 && wall(level, x, y-1) && wall(level, x+1, y-1)) {
								int obj = DOUBLE_OBJS[r.nextInt(DOUBLE_OBJS.length)];
								level.set(x,y,Tiled.OBJECT_LAYER,obj);
								level.set(x+1,y,Tiled.OBJECT_LAYER,obj+1);
								level.set(x,y-1,Tiled.OBJECT_LAYER,obj+2);
								level.set(x+1,y-1,Tiled.OBJECT_LAYER,obj+3);
							} else {
								int obj = SINGLE_OBJS[r.nextInt(SINGLE_OBJS.length)];
								level.set(x,y, Tiled.OBJECT_LAYER, obj);
							}
						}
					}
				}
			}
		}
		
		// walls and decorations are handled after the objects so decorations avoid them
		for (int y=0;y<level.getHeight();y++) {
			for (int x=0;x<level.getWidth();x++) {
				if (decorate[x][y]) {
					int object = level.get(x, y, Tiled.OBJECT_LAYER);
					int wall = level.get(x, y, Tiled.WALL_LAYER);
					int floor = level.get(x, y, Tiled.FLOOR_LAYER);
					
					// wall is read before any swap, so the alternative is looked up by the fixed
					// sprite id.
					if ((r.nextInt(wallNoise) == 0) && (wall != 0)) {
						int[] alternatives = ALTERNATE_WALLS[wall];
						if (alternatives != null) {
							int alt = alternatives[r.nextInt(alternatives.length)];
							level.set(x,y,Tiled.WALL_LAYER,alt);
						}
					}
					
					if ((wall != 0) || (object != 0) || 
						(Doors.isDoor(floor))) {
						// don't add items on walls, objects or doors
					} else {
						// Decorations go on layer 3, on plain floor only.
						if ((r.nextInt(decorNoise) == 0) && (floor != 0)) {
							int decor = DECORS[r.nextInt(DECORS.length)];
							level.set(x,y,Tiled.TOP_LAYER,decor);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Check if a given location is clear to place a random object on
	 * 
	 * @param level The level to check
	 * @param x The x location to check
	 * @param y The y location to check
	 * @return True if the location is good
	 */
	private boolean clearForObject(Level level, int x, int y) {
		// start must already be set; the start square never gets an object or a monster.
		if (start.equals(x,y)) {
			return false;
		}
		if (level.get(x, y, Tiled.OBJECT_LAYER) != 0) {
			return false;
		}
		if (level.getActor(x, y) != null) {
			return false;
		}
		if (wall(level, x, y)) {
			return false;
		}
		if (door(level, x, y)) {
			return false;
		}
		if (doorCount(level, x, y) > 0) {
			return false;
		}
		if (blockageCount(level, x, y) > 0) {
			return false;
		}
		// At least one of the 8 neighbours must be a wall, so objects and monsters hug walls.
		if (wallCount(level, x, y) < 1) {
			return false;
		}
		
		return true;
	}

	/**
	 * Get count of doors for a given square
	 * 
	 * @param level The level we're look
	 * @param x The x location of the square to check
	 * @param y The y location of the square to check
	 * @return The number of doors surrounding the given square
	 */
	private int doorCount(Level level, int x, int y) {
		int count = 0;
		for (int xp=-1;xp<2;xp++) {
			for (int yp=-1;yp<2;yp++) {
				if ((xp == 0) && (yp == 0)) {
					continue;
				}
				if (Doors.isDoor(level.get(x+xp, y+yp, Tiled.FLOOR_LAYER))) {
					count++;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * Get count of items for a given square
	 * 
	 * @param level The level we're look
	 * @param x The x location of the square to check
	 * @param y The y location of the square to check
	 * @return The number of objects surrounding the given square
	 */
	private int blockageCount(Level level, int x, int y) {
		int count = 0;
		for (int xp=-1;xp<2;xp++) {
			for (int yp=-1;yp<2;yp++) {
				if ((xp == 0) && (yp == 0)) {
					continue;
				}
				if (level.get(x+xp, y+yp, Tiled.OBJECT_LAYER) != 0) {
					count++;
				}
			}
		}
		
		return count;
	}
	

	
	/**
	 * Get count of walls for a given square
	 * 
	 * @param level The level we're look
	 * @param x The x location of the square to check
	 * @param y The y location of the square to check
	 * @return The number of walls surrounding the given square
	 */
	private int wallCount(Level level, int x, int y) {
		int count = 0;
		for (int xp=-1;xp<2;xp++) {
			for (int yp=-1;yp<2;yp++) {
				if ((xp == 0) && (yp == 0)) {
					continue;
				}
				if (wall(level, x+xp, y+yp)) {
					count++;
				}
			}
		}
		
		return count;
	}

	/**
	 * Check if a given square is a wall
	 * 
	 * @param level The level to look at 
	 * @param x The x location of the square to check
	 * @param y The y location of the square to check
	 * @return True if the wall is blocked
	 */
	private boolean wall(Level level, int x, int y) {
		return (level.get(x, y, Tiled.WALL_LAYER) != 0);
	}
	
	/**
	 * Check if a specific location is already taken up by a door.
	 * 
	 * @param level The level we're going to place the object on
	 * @param x The x location to place it
	 * @param y The y location to place it
	 * @return True if there is a door there 
	 */
	private boolean door(Level level, int x, int y) {
		return Doors.isDoor(level.get(x, y, Tiled.FLOOR_LAYER));
	}
	
	/**
	 * Add random objects that the player might collect
	 * 
	 * @param level The level to add the objects to
	 * @param r The random number generator to use
	 */
	private void applyCollectables(Level level, Random r) {
		for (int y=0;y<level.getHeight();y++) {
			for (int x=0;x<level.getWidth();x++) {
				int object = level.get(x, y, Tiled.OBJECT_LAYER);
				if (object != 0) {
					MapObject obj = Data.getMapObject(object);
					if (obj != null) {
						ObjectAction action = new ObjectAction(obj.getDescription());
						if (obj.isContainer()){
							action.setContainer(true);
							addRandomItems(r, action);
						}
						level.setAction(x, y, action);
					}
				}
			}
		}
	}

	/**
	 * Add some random items into a container
	 * 
	 * @param r The random number generator to use
	 * @param action The action to add the items to
	 */
	private void addRandomItems(Random r, ObjectAction action) {
		if (randomItems.size() == 0) {
			return;
		}
		
		int itemChance = spec.getItemChance();
		// The roll is 0..99 and items are added when it is at most itemChance, so itemChance 10
		// gives 11 in 100.
		if (r.nextInt(100) > itemChance) {
			return;
		}
		
		// Adds 1..maxItems items; maxItems must be at least 1.
		int count = r.nextInt(maxItems) + 1;
		for (int i=0;i<count;i++) {
			String desc = randomItems.get(r.nextInt(randomItems.size()));
			action.addItem(new Item(Data.getItemSpec(desc)));
		}
	}
	
	/**
	 * Add a item that could be placed in a random container
	 * 
	 * @param ref The reference to the item that can be added
	 * @param weight The chance of the item being added
	 */
	public void addItem(String ref, int weight) {
		for (int i=0;i<weight;i++) {
			randomItems.add(ref);
		}
	}
	
	/**
	 * Add the target object
	 * 
	 * @param generator The random number generator to use
	 * @param level The level to add the target into
	 * @param loc The location of the target 
	 */
	private void addTarget(Random generator, Level level, TileLocation loc) {
		level.set(loc.getX(), loc.getY(), Tiled.OBJECT_LAYER, TARGET_BOX);
		// The target box is a container holding only the mission item, flagged as the target.
		ObjectAction action = new ObjectAction("");
		action.setContainer(true);
		
		Mission.Target target = mission.getTarget();
		Item item = new Item(Data.getItemSpec(target.getItemID()));
		item.setTargetItem(true);
		action.addItem(item);
		
		level.setAction(loc.getX(), loc.getY(), action);
	}
	
	/**
	 * Place a stairs down object into the level
	 * 
	 * @param generator The random number generator to use
	 * @param level The level to add the stairs into
	 * @param loc The location of the stairs 
	 */
	private void placeStairs(Random generator, Level level, TileLocation loc) {
		level.set(loc.getX(), loc.getY(), Tiled.FLOOR_LAYER, Level.STAIRS_DOWN);
	}
	
	/**
	 * Place a stairs up object into the level
	 * 
	 * @param level The level to add the stairs into
	 * @param loc The location of the stairs 
	 */
	private void placeStairsUp(Level level, TileLocation loc) {
		level.set(loc.getX(), loc.getY(), Tiled.FLOOR_LAYER, Level.STAIRS_UP);
	}
	
	/**
	 * Check if a tile is a drum
	 * 
	 * @param tile The tile id to check
	 * @return True if this is a drum
	 */
	public static boolean isDrum(int tile) {
		return (tile == 282) || (tile == 283);
	}
}
