package org.newdawn.spodsquad.data;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

import java.util.ArrayList;

import org.newdawn.gdx.Image;
import org.newdawn.gdx.path.AStarPathFinder;
import org.newdawn.gdx.path.Path;
import org.newdawn.gdx.path.PathFinder;
import org.newdawn.gdx.path.PathMover;
import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.Resources;
import org.newdawn.spodsquad.data.brain.SimpleBrain;
import org.newdawn.spodsquad.ui.Rectangle;

/**
 * A representation of a tiled level
 *
 */
public class TiledLevel implements Level {
	/** The actor acting as the player */
	private Actor player;
	
	/** The width of the level in tiles */
	private static final int WIDTH = 150;
	/** The height of the level in tiles */
	private static final int HEIGHT = 150;
	
	/** The stored map data */
	private int[] data = new int[WIDTH * HEIGHT * LAYERS];
	/** The actors stored in this level */
	private Actor[] actors = new Actor[WIDTH*HEIGHT];
	/** The map of discover (or "seen") areas on this level */
	private boolean[] discovered = new boolean[WIDTH * HEIGHT];
	/** The actions associated with the level */
	private ObjectAction[] actions = new ObjectAction[WIDTH * HEIGHT];
	/** The item stored in this level */
	private Item[] items = new Item[WIDTH * HEIGHT];
	/** The maximum number of tiles we'll search for a pathfind */
	private static final int MAX_SEARCH_DISTANCE = 20;

	/** The minimum x location with a valid tile */
	private int minx;
	/** The minimum y location with a valid tile */
	private int miny;
	/** The maximum x location with a valid tile */
	private int maxx;
	/** the maximum y location with a valid tile */
	private int maxy;
	/** The cached pathfinder */
	private PathFinder finder;
	
	/** The area decor graphics */
	private Image[] decors = new Image[WIDTH*HEIGHT];
	
	/** An event signalling a door has opened */
	public static final int EVENT_DOOR_OPEN = 1;
	
	/** Transporter tile */
	private static final int TRANSPORTER = 241;
	
	/** The listeners monitoring this level */
	private ArrayList<LevelListener> listeners = new ArrayList<LevelListener>();

	/** The actors in the level */
	private ArrayList<Actor> actorList = new ArrayList<Actor>();

	/** The tileset being used */
	private String tileset;
	
	/** The level data read in from the associated XML file */
	private LevelData levelData;
	
	/** The starting position on this level */
	private TileLocation start;
	
	/**
	 * Create a new empty level
	 */
	public TiledLevel() {
		common();
	}
	
	/**
	 * Create a new level from a TMX
	 * 
	 * @param ref The reference to the level
	 */
	public TiledLevel(String ref) {
		// Run before loading, so the bounds that set() narrows while reading walls are kept.
		common();
		
		String tmx = ("levels/"+ref+"/"+ref+".tmx");
		String xml = ("levels/"+ref+"/"+ref+".xml");
		
		levelData = new LevelData(xml);
		
		TmxMapLoader loader = new TmxMapLoader();
		TiledMap map = loader.load(tmx);
		
		for (int i=0;i<map.getLayers().getCount();i++) {
			// Every layer must be a tile layer, or this cast throws.
			TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get(i);
			
			for (int x=0;x<WIDTH;x++) {
				for (int y=0;y<HEIGHT;y++) {
					// Row HEIGHT-1-y is read, so y=0 takes cell row 149 and the level is stored
					// flipped vertically.
					TiledMapTileLayer.Cell cell = layer.getCell(x, HEIGHT-1-y);
					
					// Layer 3 holds only decor graphics and never goes into the tile data.
					if (i == TOP_LAYER) {
						if (cell != null) {
							setDecor(x, y, Resources.DECORS.get(cell.getTile().getId()));
						}
					} else {
						if (cell != null) {
							int tile = cell.getTile().getId();
							
							// Marker and actor tiles are consumed here and never stored in the
							// layer data.
							if (tile == START) {
								start = new TileLocation(x,y);
							} else if (tile > 441) {
								Actor actor = null;
								String brainInfo = (String) map.getTileSets().getTile(tile).getProperties().get("info");
								if (brainInfo == null) {
									String defn = (String) map.getTileSets().getTile(tile).getProperties().get("spec");
									if (defn != null) {
										actor = new Actor(Data.getActorSpec(defn), x, y);
										actor.setBrain(new SimpleBrain());
									}
								} else {
									// The actor gets the tile id offset by 441, so tile 442 passes
									// 1.
									actor = new Actor(brainInfo, tile - 441, x, y, true);
								}
								
								if (actor == null) {
									Log.info("Undefined actor at: "+x+","+y);
								} else {
									addActor(actor);
								}
							} else {
								set(x, y, i, tile);
							}
						}
					}
				}
			}
		}
		
		// Every tile starts discovered, so discover() returns at once on this level until
		// setDiscovered clears cells.
		for (int x=0;x<WIDTH;x++) {
			for (int y=0;y<HEIGHT;y++) {
				setDiscovered(x, y, true);
			}
		}
	}
	
	/**
	 * Actions common across all constructors
	 */
	private void common() {
		// Bounds start inverted (min 150, max 0) so the first wall set() records narrows them.
		minx = getWidth();
		miny = getHeight();
		maxx = 0;
		maxy = 0;		
	
		finder = new AStarPathFinder(this);
	}
	
	/**
	 * @see Level#getLevelData()
	 */
	public LevelData getLevelData() {
		return levelData;
	}
	
	/**
	 * @see Level#getStart()
	 */
	public TileLocation getStart() {
		return start;
	}
	
	/**
	 * @see Level#validLocation(int, int)
	 */
	public boolean validLocation(int x, int y) {
		return ((x >= 0) && (y >= 0) && (x < WIDTH) && (y < HEIGHT)); 
	}
	
	/**
	 * @see Level#addActor(Actor)
	 */
	public void addActor(Actor actor) {
		// The last good actor added becomes the player.
		if (actor.isGood()) {
			player = actor;
		}
		
		actorList.add(actor);
		setActor(actor.getX(), actor.getY(), actor);
		actor.setLevel(this);
	}

	/**
	 * @see org.newdawn.spodsquad.data.Level#getPlayer()
	 */
	@Override
	public Actor getPlayer() {
		return player;
	}
	
	/**
	 * @see Level#removeActor(Actor)
	 */
	public void removeActor(Actor actor) {
		actor.setLevel(null);
		// Only clears the cell if it still holds this actor, since another actor may already stand
		// there.
		if (getActor(actor.getX(), actor.getY()) == actor) {
			setActor(actor.getX(), actor.getY(), null);
		} 
		actorList.remove(actor);
	}
	
	/**
	 * Get the decor graphic at a given location
	 * 
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 * @return The decor graphic or null if none
	 */
	public Image getDecor(int x, int y) {
		if (!validLocation(x, y)) {
			return null;
		}
		
		return decors[(y*WIDTH)+x];
	}

	/**
	 * Set the decor graphic at a given location
	 * 
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 * @param img The decor graphic to place
	 */
	public void setDecor(int x, int y, Image img) {
		if (!validLocation(x, y)) {
			return;
		}
		
		decors[(y*WIDTH)+x] = img;
	}
	
	/**
	 * Get the item at a given location
	 * 
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 * @return The item or null if none
	 */
	public Item getItem(int x, int y) {
		if (!validLocation(x, y)) {
			return null;
		}
		
		return items[(y*WIDTH)+x];
	}
	
	/**
	 * @see Level#setItem(int, int, Item)
	 */
	@Override
	public void setItem(int x, int y, Item item) {
		if (!validLocation(x, y)) {
			return;
		}
		
		items[(y*WIDTH)+x] = item;
	}
	
	/**
	 * @see Level#getActor(int, int)
	 */
	public Actor getActor(int x, int y) {
		if (!validLocation(x, y)) {
			return null;
		}
		
		return actors[(y*WIDTH)+x];
	}

	/**
	 * @see Level#setActor(int, int, Actor)
	 */
	public void setActor(int x, int y, Actor actor) {
		if (!validLocation(x, y)) {
			return;
		}
		
		// The previous cell is not cleared; callers moving an actor must null its old cell.
		// Out-of-map calls leave the actor's coordinates unchanged and fire nothing.
		actors[(y*WIDTH)+x] = actor;
		if (actor != null) {
			actor.x = x;
			actor.y = y;
			// Runs after x and y are updated, so pickups, doors and level events see the new
			// position.
			actorMovedTo(x, y, actor);
		}
	}
	
	/**
	 * @see Level#discovered(int, int)
	 */
	public boolean discovered(int x, int y) {
		if (!validLocation(x, y)) {
			return false;
		}
		
		return discovered[(y*WIDTH)+x];
	}
	
	/**
	 * Discover a location in the map. This is used to identify
	 * when users walk with actors into fog of war
	 * 
	 * @param x The x location to discover
	 * @param y The y location to discover
	 */
	public void discover(int x, int y) {
		if (!validLocation(x, y)) {
			return;
		}
		if (discovered[(y*WIDTH)+x]) {
			return;
		}
		
		// The cell is marked before recursing; without this the flood fill would loop forever. A
		// view-blocking cell is still marked but does not spread further.
		discovered[(y*WIDTH)+x] = true;
		if (!blocksView(x, y)) {
			discover(x+1,y);
			discover(x+1,y-1);
			discover(x+1,y+1);
			discover(x-1,y);
			discover(x-1,y-1);
			discover(x-1,y+1);
			discover(x,y+1);
			discover(x,y-1);
		}
	}
	
	@Override
	public int get(int x, int y, int layer) {
		if (!validLocation(x, y)) {
			return 0;
		}
		
		// Layers sit back to back in one array, each WIDTH*HEIGHT long. Example: x=2, y=1, layer=1
		// gives 150+2+22500 = 22652. Layer must be 0 to 3, and out-of-map reads return 0.
		return data[(y*WIDTH)+x+(layer*WIDTH*HEIGHT)];
	}

	@Override
	public void set(int x, int y, int layer, int tile) {
		if (!validLocation(x, y)) {
			return;		
		}
		
		data[(y*WIDTH)+x+(layer*WIDTH*HEIGHT)] = tile;
		
		if (layer == WALL_LAYER) {
			if (tile != 0) {
				// maxx and maxy are exclusive bounds
				if (x + 1 > maxx) {
					// Bounds only grow; clearing a wall back to 0 never shrinks the extent.
					maxx = x+1;
				}
				if (y + 1 > maxy) {
					maxy = y+1;
				}
				if (x < minx) {
					minx = x;
				}
				if (y < miny) {
					miny = y;
				}
			}
		}
	}

	@Override
	public Rectangle getExtent() {
		// Example: walls spanning x 10..20 give minx 10 and maxx 21, so the width is 11. With no
		// walls the width and height come out as -150.
		return new Rectangle(minx, miny, maxx-minx, maxy-miny);
	}
	
	/**
	 * @see Level#clearDead()
	 */
	@Override
	public void clearDead() {
		for (int i=0;i<actorList.size();i++) {
			Actor actor = actorList.get(i);
			if (actor.isDead()) {
				removeActor(actor);
				// Removal shifts the next actor into index i, so step back to avoid skipping it.
				i--;
			}
		}
	}
	
	/**
	 * Update all the actors in the level
	 */
	public void update() {
		for (int i=0;i<actorList.size();i++) {
			Actor actor = actorList.get(i);
			actor.update();
		}
	}
	
	/**
	 * @see Level#tick()
	 */
	@Override
	public void tick() {
		for (int i=0;i<actorList.size();i++) {
			Actor actor = actorList.get(i);
			if (actor.isDead()) {
				removeActor(actor);
				// Same shift as clearDead. The player is never ticked here.
				i--;
			} else {
				if (!actor.isPlayer()) {
					actor.tick();
				}
			}
		}
	}
	
	/**
	 * @see Level#getWidth()
	 */
	@Override
	public int getWidth() {
		return WIDTH;
	}

	/**
	 * @see Level#getHeight()
	 */
	@Override
	public int getHeight() {
		return HEIGHT;
	}

	/**
	 * @see org.newdawn.gdx.path.PathFinderMap#locationDiscovered(int, int)
	 */
	@Override
	public boolean locationDiscovered(int tx, int ty) {
		return discovered(tx, ty);
	}

	/**
	 * @see org.newdawn.gdx.path.PathFinderMap#blocked(PathMover, PathMover, int, int, int, int, boolean)
	 */
	@Override
	public boolean blocked(PathMover mover, PathMover object, int sx, int sy, int tx, int ty, boolean ignoreActors) 
	{
		Actor actor = (Actor) mover;
		// Layer 1 always blocks. Layer 2 tiles and occupying actors are ignored when
		// ignoreActors is set.
		if (get(tx, ty, WALL_LAYER) != 0) {
			return true;
		}
		if ((get(tx, ty, OBJECT_LAYER) != 0) && !ignoreActors) {
			return true;
		}
		
		// only the player may path through doors
		if (!actor.isPlayer()) {
			if (Doors.isDoor(get(tx, ty, FLOOR_LAYER))) {
				return true;
			}
		}

		Actor inWay = getActor(tx, ty);
		
		return (inWay != null) && !ignoreActors && !inWay.willMoveFor(actor);
	}

	/**
	 * @see org.newdawn.gdx.path.PathFinderMap#getMoverAt(int, int)
	 */
	@Override
	public PathMover getMoverAt(int tx, int ty) {
		return getActor(tx, ty);
	}

	/**
	 * @see org.newdawn.gdx.path.PathFinderMap#notValidLocation(int, int)
	 */
	@Override
	public boolean notValidLocation(int x, int y) {
		return !validLocation(x, y);
	}

	/**
	 * Find a path for the given actor to the target location
	 * 
	 * @param mover The actor to find a path for
	 * @param x The x coordinate of the target
	 * @param y The y coordinate of the target
	 * @return The path found
	 */
	@Override
	public Path findPath(Actor mover, int x, int y) {
		// The search is capped at MAX_SEARCH_DISTANCE (20) tiles.
		return finder.findPath(mover, x, y, MAX_SEARCH_DISTANCE, true, false);
	}

	/**
	 * Check if a location blocks the view
	 * 
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 * @return True if the location blocks the view
	 */
	public boolean blocksView(int x, int y) {
		// Empty floor, which includes anything off the map, blocks view.
		if (get(x, y, FLOOR_LAYER) == 0) {
			return true;
		}
		if (get(x, y, WALL_LAYER) != 0) {
			return true;
		}
		return Doors.isDoor(get(x, y, FLOOR_LAYER));
	}

	/**
	 * Notification that an actor has moved to the given location
	 * 
	 * @param x The x location the actor has been moved to
	 * @param y The y location the actor has been moved to
	 * @param actor The actor that moved
	 */
	public void actorMovedTo(int x, int y, Actor actor) {
		// Only the player triggers pickups, floor events, doors and discovery.
		if (actor.isPlayer()) {
			Item item = getItem(x, y);
			if (item != null) {
				setItem(x, y, null);
				actor.addItem(item);
			}
			
			// Read before any door replacement, so end-of-path checks use the tile as stepped on.
			int floor = get(x, y, FLOOR_LAYER);

			// special floor tiles reached at the end of a path
			if (actor.isEndOfPath()) {
				if (floor == TRANSPORTER) {
					fireMissionEnd();
				}
				if (floor == STAIRS_DOWN) {
					fireNextLevel();
				}
				if (floor == STAIRS_UP) {
					fireLastLevel();
				}
			}
			
			// opening doors
			int replace = Doors.getReplacement(floor);
			if (replace != 0) {
				// Listeners hear the door event while the closed door tile is still in place.
				fireEvent(EVENT_DOOR_OPEN);
				set(x, y, FLOOR_LAYER, replace);
			}
			
			// Reveals the actor's cell and the four orthogonal neighbours, each flooding onward if
			// open.
			discover(x,y);
			discover(x+1,y);
			discover(x-1,y);
			discover(x,y+1);
			discover(x,y-1);
			
			if (actor.isEndOfPath()) {
				if (levelData != null) {
					Target target = levelData.getTargetAt(x,y);
					if (target != null) {
						Mission mission = target.getMission();
						if (mission != null) {
							for (int i=0;i<listeners.size();i++) {
								LevelListener listener = listeners.get(i);
								listener.missionRequested(mission);
							}
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * @see Level#addListener(LevelListener)
	 */
	@Override
	public void addListener(LevelListener listener) {
		listeners.add(listener);		
	}
	
	/**
	 * Change the start position
	 * 
	 * @param x The x coordinate of the start position
	 * @param y The y coordinate of the start position
	 */
	public void setStart(int x, int y) {
		start = new TileLocation(x,y);
	}
	
	/**
	 * Specifically set the discovered state of a certain area
	 * 
	 * @param x The x coordinate of the area to change
	 * @param y The y coordinate of the area to change 
	 * @param discovered True if we're discovering it
	 */
	public void setDiscovered(int x, int y, boolean discovered) {
		if (!validLocation(x, y)) {
			return;
		}
		
		this.discovered[(y*WIDTH)+x] = discovered;
	}

	/**
	 * @see org.newdawn.spodsquad.data.Level#hasLOS(org.newdawn.spodsquad.data.Actor, org.newdawn.spodsquad.data.Actor)
	 */
	@Override
	public boolean hasLOS(Actor source, Actor target) {
		return hasLOS(source.getX(),source.getY(),target.getX(), target.getY());
	}
	
	/**
	 * @see org.newdawn.spodsquad.data.Level#setAction(int, int, org.newdawn.spodsquad.data.Level.ObjectAction)
	 */
	public void setAction(int x, int y, ObjectAction action) {
		actions[(y*WIDTH)+x] = action;
	}

	/**
	 * Get the action associated with a given location
	 * 
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 * @return The action or null if none
	 */
	public ObjectAction getAction(int x, int y) {
		return actions[(y*WIDTH)+x];
	}
	
	/**
	 * Check whether the line of sight holds
	 * 
	 * @param sx The x coordinate of the source
	 * @param sy The y coordinate of the source
	 * @param tx The x coordinate of the target
	 * @param ty The y coordinate of the target
	 * @return True if the LOS holds
	 */
	private boolean hasLOS(float sx, float sy, int tx, int ty) {
		// Samples every half tile: steps is twice the larger axis distance. Example: (0,0) to
		// (3,1) gives 6 steps of (0.5, 0.1667). The source cell is tested but the target cell
		// never is. If source equals target, steps is 0 and the loop is skipped, so LOS holds.
		float dx = tx-sx;
		float dy = ty-sy;
		
		float steps = Math.max(Math.abs(dx), Math.abs(dy));
		steps *= 2;
		
		dx /= steps;
		dy /= steps;
		
		for (int i=0;i<steps;i++) {
			
			// A sample only stops the line when both it and the point half a tile further on block
			// view. This lets a line graze a corner.
			if (blocksView((int) (sx), (int) (sy)) && blocksView((int) (sx+0.5f), (int) (sy+0.5f))) {
				return false;
			}
			
			sx += dx;
			sy += dy;
		}
		
		return true;
	}
	
	/**
	 * @see org.newdawn.spodsquad.data.Level#fireTalk(Actor)
	 */
	@Override
	public void fireTalk(Actor actor) {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			listener.talkToActor(actor);
		}
		
	}

	/**
	 * @see org.newdawn.spodsquad.data.Level#fireAttack(org.newdawn.spodsquad.data.Actor, org.newdawn.spodsquad.data.Actor, int, boolean, PostEvent)
	 */
	@Override
	public void fireAttack(Actor source, Actor target, int attack, boolean counter, PostEvent event) {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			listener.attackActor(source, target, attack, counter, event);
		}
	}

	/**
	 * @see org.newdawn.spodsquad.data.Level#fireDied(org.newdawn.spodsquad.data.Actor, org.newdawn.spodsquad.data.Actor, int)
	 */
	@Override
	public void fireDied(Actor target, Actor source, int damage) {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			// Listeners receive source before target, the reverse of this method's parameter
			// order.
			listener.actorDied(source, target, damage);
		}
	}

	/**
	 * @see org.newdawn.spodsquad.data.Level#fireHealthChanged(org.newdawn.spodsquad.data.Actor, org.newdawn.spodsquad.data.Actor, int)
	 */
	@Override
	public void fireHealthChanged(Actor target, Actor source, int damage) {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			listener.actorHurt(source, target, damage);
		}
	}
	
	/**
	 * Fire the event telling the user that we need to move to the next level
	 */
	public void fireNextLevel() {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			listener.nextLevel();
		}	
	}
	
	/**
	 * Fire the event telling the user that we need to move to the last level
	 */
	public void fireLastLevel() {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			listener.lastLevel();
		}
	}
	
	/**
	 * Fire an event specifying that the mission has ended
	 */
	public void fireMissionEnd() {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			listener.missionEnd();
		}
	}

	/**
	 * @see org.newdawn.spodsquad.data.Level#fireObjectActivated(int, int)
	 */
	@Override
	public void fireObjectActivated(int x, int y) {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			listener.fireAction(x, y, getAction(x, y));
		}
	}

	/**
	 * Fire an arbitrary event
	 * 
	 * @param id The ID of the event to be fired
	 */
	public void fireEvent(int id) {
		for (int i=0;i<listeners.size();i++) {
			LevelListener listener = listeners.get(i);
			listener.fireEvent(id);
		}
	}

	/**
	 * @return the tileset
	 */
	public String getTileset() {
		return tileset;
	}

	/**
	 * @param tileset the tileset to set
	 */
	public void setTileset(String tileset) {
		this.tileset = tileset;
	}
}
