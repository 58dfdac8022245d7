package org.newdawn.spodsquad.data;

import java.util.ArrayList;

import org.newdawn.gdx.path.Path;
import org.newdawn.gdx.path.PathMover;
import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.WorldLog;
import org.newdawn.spodsquad.data.brain.Brain;

/**
 * A creature on a level grid, placed by whole cells in x and y. Its level cell must hold this
 * actor for moves to work, and offsetX/offsetY only shift the drawing while it slides between
 * cells.
 */
public class Actor implements PathMover {
	public static final int RACE_WHITE = 0;
	public static final int RACE_BLACK = 1;
	public static final int RACE_BLUE = 2;
	public static final int RACE_GREEN = 3;
	
	public static final int GENDER_MALE = 0;
	public static final int GENDER_FEMALE = 1;
	
	/**
	 * Slot numbers index the slots array, which holds ten entries. Slot 0 is left unused and marks
	 * items that cannot be equipped.
	 */
	public static final int SLOT_HELMET = 1;
	public static final int SLOT_LEGS = 3;
	public static final int SLOT_BODY = 2;
	public static final int SLOT_GLOVES = 4;
	public static final int SLOT_BOOTS = 5;
	public static final int SLOT_WEAPON = 6;
	
	public static final int FACE_LEFT = 0;
	public static final int FACE_RIGHT = 1;
	
	/** The amount the graphical offset moves towards zero each update */
	public static final float STEP = 0.25F;
	
	private String name;
	
	/** The level this actor is currently linked to */
	private Level level;
	
	/** The x position that this actor exists at */
	int x;
	/** The y position that this actor exists at */
	int y;
	/** The offset in cells for graphics */
	private float offsetX;
	/** The offset in cells for graphics */
	private float offsetY;
	
	private int type;
	/** True if this actor is controlled by the player */
	private boolean player;
	/** The items in the inventory (for anyone) */
	private ArrayList<Item> inventory = new ArrayList<Item>();
	/** The items equipped by gdx player, one per slot */
	private Item[] slots = new Item[10];
	/** The current health of this actor */
	private int health = 50;
	/** The maximum health of this actor */
	private int maxHealth = 50;
	/** The maximum power of this actor, for bots this is irrelevent */
	private int maxPower = 50;
	/** The power left to use on weapons */
	private int power = 50;
	/** True if this actor is a "good" gdx such as the player or a companion */
	private boolean good;
	/** The gender of this gdx */
	private int gender;
	/** The face the gdx wears */
	private int face;
	/** The race of this gdx */
	private int race;
	/** The state of this gdx */
	private int state = FACE_RIGHT;
	/** The target for this gdx to move onto */
	private Path path;
	/** When in the path we're currently at */
	private int pathStep;
	/** The target gdx if there is one */
	private Actor targetActor;
	/** The actor who last moved for this actor */
	private Actor lastMovedFor;
	/** The brain determining the AI for this actor */
	private Brain brain;
	
	/** The spec from which this actor was created (if it was) **/
	private ActorSpec spec;
	
	/**
	 * Create a new actor spec
	 * 
	 * @param spec The spec from which to create the actor
	 * @param x The x location of the actor
	 * @param y The y location of the actor
	 */
	public Actor(ActorSpec spec, int x, int y) {
		this.spec = spec;
		this.name = spec.getDisplayName();
		this.type = spec.getType();
		this.x = x;
		this.y = y;
		this.player = false;
		this.good = spec.isGood();
		// Health comes from the spec's "health" property, defaulting to 1, while maxHealth stays
		// at 50. changeHealth caps it at maxHealth only when health next changes.
		this.health = spec.getIntProperty("health", 1);
		
		// Runs after the fields above are set, since equipping goes through addItem and equip on
		// this actor. Each spec item is copied, so actors never share item instances.
		spec.applyItems(this);
	}
	
	/**
	 * Create a new actor
	 * 
	 * @param name The name of the actor
	 * @param type The type of the actor
	 * @param x The x cell location to place the actor 
	 * @param y The y cell location to place the actor
	 * @param friendly True if this is a friendly character
	 */
	public Actor(String name, int type, int x, int y, boolean friendly) {
		this.name = name;
		this.type = type;
		this.x = x;
		this.y = y;
		this.player = false;
		this.good = friendly;
	}
	
	/**
	 * Create a player actor
	 * 
	 * @param gender The gender of the player gdx
	 * @param face The face the player gdx wears
	 * @param race The race of the player gdx
	 * @param x The x cell location to place the gdx 
	 * @param y The y cell location to place the gdx
	 * @param player True if this is the player gdx we're creating
	 */
	public Actor(int gender, int face, int race, int x, int y, boolean player) {
		this.type = 1;
		this.name = "Player";
		this.x = x;
		this.y = y;
		this.player = player;
		this.good = true;
		this.gender = gender;
		this.face = face;
		this.race = race;
	}
	
	/**
	 * Add an item to the inventory of this gdx and equip it
	 * 
	 * @param item The item to add
	 */
	public void addAndEquip(Item item) {
		addItem(item);
		equip(item);
	}
	
	/**
	 * Add an item to the inventory of this gdx
	 * 
	 * @param item The item to add
	 */
	public void addItem(Item item) {
		// Money never enters the inventory. A player is credited the item's cost; for any other
		// actor the money is simply discarded.
		if (item.getSpec().isMoney()) {
			if (player) {
				PlayerContext.get().adjustCredits(item.getSpec().getCost());
			}
		} else {
			// Item.equals compares spec IDs, so this finds any item of the same kind, not just
			// this instance.
			int index = inventory.indexOf(item);
			if (index < 0) {
				inventory.add(item);
			} else {
				if (item.getSpec().isStackable()) {
					// Stackable items merge into the existing entry; the passed item itself is not
					// stored.
					Item orig = inventory.get(index);
					orig.increment(item.getQuantity());
				} else {
					// Duplicates sit as separate entries, but lookups by equality always find the
					// first of them.
					inventory.add(item); // just add the duplicate
				}
			}
		}
	}
	
	/**
	 * Remove an amount of an item from the inventory of this actor
	 * 
	 * @param item The item to remove
	 * @param q The quantity to remove
	 * @return True if items were removed
	 */
	public boolean removeItem(Item item, int q) {
		boolean result = false;
		// Unequipping happens even when the removal below fails.
		unequip(item);
		
		int index = inventory.indexOf(item);
		if (index >= 0) {
			// The inventory's own entry is counted down, since item may only be equal to it.
			// Fails without change when fewer than q remain. Removing exactly q takes the entry
			// out of the inventory.
			item = inventory.get(index);
			if (item.getQuantity() >= q) {
				if (item.getQuantity() == q) {
					item.decrement(q);
					inventory.remove(item);
				} else {
					item.decrement(q);
				}
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Get whatever is in a given equipment slot of this actor
	 * 
	 * @param slot The slot from which we're retrieving the item
	 * @return The item currently equipped in that slot, or null if nothing
	 */
	public Item getSlot(int slot) {
		// Slot must be 0 to 9 or the array access throws.
		return slots[slot];
	}
	
	/**
	 * Unequip an item. This requires the item is in the actors inventory
	 * and that the item can be equipped.
	 * 
	 * @param item The item to unequip
	 */
	public void unequip(Item item) {
		// Clears whatever sits in the item's slot, not only this item, as long as an equal item is
		// in the inventory.
		int slot = item.getSlot();
		if (inventory.contains(item)) {
			// slot 0 means the item can't be equipped
			if (slot != 0) {
				Item current = slots[slot];
				if (current != null) {
					current.setEquipped(false);
				}
				slots[slot] = null;
			}
		}
	}

	/**
	 * Equip an item. This requires the item is in the actors inventory
	 * and that the item can be equipped.
	 * 
	 * @param item The item to equip
	 */
	public void equip(Item item) {
		int slot = item.getSlot();
		if (inventory.contains(item)) {
			// slot 0 means the item can't be equipped
			if (slot != 0) {
				// The item previously in the slot stays in the inventory, just flagged as not
				// equipped.
				Item current = slots[slot];
				if (current != null) {
					current.setEquipped(false);
				}
				slots[slot] = item;
				item.setEquipped(true);
			}
		}
	}
	
	/**
	 * Adjust the remaining power of this actor
	 * 
	 * @param adj The amount to adjust by
	 * @return True if the adjustment meant the actor could do an action
	 */
	private boolean adjustPower(int adj) {
		// Power 0 means no charge left, so the call returns false and the attack goes ahead
		// unarmed. Otherwise it returns true even if this drains the power. With 5 power and a
		// cost of 8, power becomes -3, is clamped to 0 and a battery is tried, yet this attack
		// still counts as armed. Gains are capped at maxPower.
		boolean result = false;
		if (power != 0) {
			power += adj;
			if (power <= 0) {
				power = 0;
				useBattery(true);
			}
			
			if (power > maxPower) {
				power = maxPower;
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Use a battery to boost power. This works by choosing the battery in the
	 * inventory with the most power. If there are no batteries then power is
	 * left at zero.
	 * 
	 * @param logNone Indicate if failure to find a battery should be logged
	 */
	private void useBattery(boolean logNone) {
		// Picks the item with the highest "power" property; ties keep the first found. The local
		// maxPower hides the field, which is assigned explicitly below.
		Item best = null;
		int maxPower = 0;
		
		for (int i=0;i<inventory.size();i++) {
			Item item = inventory.get(i);
			if (item.getSpec().getIntProperty("power", 0) > maxPower) {
				maxPower = item.getSpec().getIntProperty("power", 0);
				best = item;
			}
		}
		
		if (best == null) {
			power = 0;
			if (logNone) {
				WorldLog.record("No batteries remaining - weapons are dead!");
			}
		} else {
			WorldLog.record("Used battery pack");
			// Consumes one battery from the first matching inventory entry.
			removeItem(best, 1);
			// The battery's power replaces the maximum, so a 30 power battery drops maxPower from
			// 50 to 30.
			this.maxPower = maxPower;
			power = maxPower;
		}
	}
	
	/**
	 * Get the remaining power of this actor
	 * 
	 * @return The the remaining power of this actor
	 */
	public int getPower() {
		return power;
	}
	
	/**
	 * Get the maximum possible power for this actor
	 * 
	 * @return The max possible power for this actor
	 */
	public int getMaxPower() {
		return maxPower;
	}
	
	/**
	 * Get the gender of this gdx
	 * 
	 * @return The gender of this gdx
	 */
	public int getGender() {
		return gender;
	}
	
	/**
	 * Get the face that this actor wears.
	 * 
	 * @return The face this actor wears
	 */
	public int getFace() {
		return face;
	}
	
	/**
	 * Get the race of this actor
	 * 
	 * @return The race of this actor
	 */
	public int getRace() {
		return race;
	}
	
	
	/**
	 * Get the items in the inventory of this actor
	 * 
	 * @return The items in the gdx inventory
	 */
	public ArrayList<Item> getInventory() {
		return inventory;
	}

	/**
	 * Check if this is a "good" actor
	 * 
	 * @return True if this is a "good" actor
	 */
	public boolean isGood() {
		return good;
	}
	
	/**
	 * Check if this character is controlled by the player
	 * 
	 * @return True is this character is player controlled
	 */
	public boolean isPlayer() {
		return player;
	}
	
	/**
	 * Set the level that owns this actor
	 * 
	 * @param level The level that owns this actor
	 */
	public void setLevel(Level level) {
		this.level = level;
	}

	/* (non-Javadoc)
	 * @see org.newdawn.gdx.path.PathMover#getX()
	 */
	@Override
	public int getX() {
		return x;
	}

	/* (non-Javadoc)
	 * @see org.newdawn.gdx.path.PathMover#getY()
	 */
	@Override
	public int getY() {
		return y;
	}
	
	/**
	 * Get the tile ID for this actor
	 * 
	 * @return The tile ID for this actor
	 */
	public int getType() {
		return type;
	}
	
	/** 
	 * Check if this actor will move for the given actor (Likely the player). If they are the
	 * same then return true since we're that short sighted
	 * 
	 * @param other The actor wanting to pass this actor
	 * @return True if this actor can be passed
	 */
	public boolean willMoveFor(Actor other) {
		// Actors without a brain only ever yield to themselves. lastMovedFor stops two brain
		// actors from swapping forever. If the other actor has just moved for this one, this one
		// refuses and clears the mark.
		boolean result = false;
		
		if (other == this) {
			result = true;
		} else {
			if (brain != null) { // may seem like a heavy loop, but bots dont having moving-for functionality
				if (other.lastMovedFor == this) {
					lastMovedFor = null;
				} else {
					lastMovedFor = other;
					result = brain.willMoveFor(level, this, other);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Move this actor to a new position
	 * 
	 * @param x
	 * @param y
	 * @return True if the actor could move
	 */
	public boolean move(int x, int y) {
		// A player bumping into an object on layer 2 activates it instead of moving. Past the
		// player check, level must be set.
		boolean result = false;
		
		if (player) {
			if (level == null) {
				return result;
			}
			int obj = level.get(x,y,Tiled.OBJECT_LAYER);
			if (obj != 0) {
				level.fireObjectActivated(x, y);
				return result;
			}
		}
		
		Actor actor = level.getActor(x, y);
		if ((actor == null) || (actor.willMoveFor(this))) {
			// check we're actually in an actor
			if (level.getActor(this.x, this.y) == this) {
				// The yielding actor, or null, takes our old cell, so the two swap places.
				level.setActor(this.x, this.y, actor);
				// Offset is old cell minus new, so the graphic starts at the old cell and update()
				// slides it back to zero. Moving from x 3 to 4 gives offsetX -1, which reaches 0
				// after four updates at STEP 0.25.
				offsetX = this.x - x;
				offsetY = this.y - y;
				this.x = x;
				this.y = y;
				level.setActor(this.x, this.y, this);
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Get the state of this gdx
	 * 
	 * @return The state of this gdx
	 */
	public int getState() {
		return state;
	}
	
	/**
	 * End the path being followed by this gdx
	 */
	private void endPath() {
		path = null;
	}
	
	/**
	 * Get the distance to some other actor
	 * 
	 * @param actor The other actor to compute the distance to
	 * @return The distance between this gdx and the given one
	 */
	public int distanceTo(Actor actor) {
		// Manhattan distance, so a diagonal neighbour is 2 away.
		int xd = Math.abs(actor.getX() - getX());
		int yd = Math.abs(actor.getY() - getY());
		
		return xd + yd;
	}
	
	/**
	 * Check if the target gdx is in range of this one
	 * 
	 * @param target The gdx to check range against
	 * @return True if the target is in range of this gdx
	 */
	public boolean inRange(Actor target) {
		boolean result = false;
		
		if ((target != null) && (level != null)) {
			if ((target.isGood()) && (isGood())) {		
				// Two good actors must be orthogonally adjacent; no line of sight check is made.
				if (distanceTo(target) < 2) {
					result = true;
				}
			} else {
				if (level.hasLOS(this, target)) {
					// Unarmed, or armed with no power left, the reach is 1 cell. Otherwise the
					// weapon's "range" property applies, defaulting to 1.
					int range = 1;
					Item weapon = getSlot(SLOT_WEAPON);
					if (weapon != null) {
						if (power > 0) {
							range = weapon.getSpec().getIntProperty("range", 1);
						}
					}
					if (distanceTo(target) <= range) {
						result = true;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Take an action against some actor
	 * 
	 * @param target The target actor
	 * @return True if the action has side effects
	 */
	private boolean act(Actor target) {
		// Good targets are talked to and dropped as a target; others are attacked. Always reports
		// a side effect.
		if (target.isGood()) {
			level.fireTalk(target);
			targetActor = null;
		} else {
			attack(target);
		}
		
		return true;
	}

	/**
	 * Reduce the actors health by a given amount
	 * 
	 * @param source The source of teh damage generally the entity who caused the damage otherwise null
	 * @param damage The level of health reduction
	 */
	private void changeHealth(Actor source, int damage) {
		// A negative damage heals, capped at maxHealth. Death is health below 0, so exactly 0 is
		// still alive.
		if (level != null) {
			health -= damage;
			if (health > maxHealth) {
				health = maxHealth;
			}
			if (health < 0) {
				// Experience and drops come only from kills by the player, and need the dead actor
				// to have a spec.
				if ((source != null) && (source.isPlayer())) {
					PlayerContext.get().addExperience(getSpec().getIntProperty("exp", 0));
					String drop = getSpec().getDrop();
					if (drop != null) {
						Item item = new Item(Data.getItemSpec(drop));
						level.setItem(x, y, item);
					}
				}
				
				// this often involves removing the entity from the level
				level.fireDied(this, source, damage);
			} else {
				level.fireHealthChanged(this, source, damage);
			}
		}
	}
	
	/**
	 * Check if this gdx is dead
	 * 
	 * @return True if this gdx is dead
	 */
	public boolean isDead() {
		return health < 0;
	}
	
	/**
	 * Attack another gdx
	 * 
	 * @param targetActor The gdx we're attacking
	 */
	public void attack(final Actor targetActor) {
		// Facing stays as it is when the target is in the same column.
		if (level != null) {
			// first off determine the actor that we're facing
			if (targetActor.getX() > getX()) {
				state = FACE_RIGHT;
			}
			if (targetActor.getX() < getX()) {
				state = FACE_LEFT;
			}
			
			boolean noWeapon = false;
			// Only the player pays weapon energy; other actors always attack with noWeapon false.
			if (player) {
				Item item = getSlot(SLOT_WEAPON);
				if (item != null) {
					int cost = item.getSpec().getIntProperty("energy", 0);
					if (!adjustPower(-cost)) {
						noWeapon = true;
					}
				}
			}
			
			// Damage is worked out now but only applied through the PostEvent handed to
			// fireAttack, not here.
			final int damage = Rules.resolveDamage(level, this, targetActor, noWeapon);
			level.fireAttack(this, targetActor, damage, noWeapon, new PostEvent() {
				@Override
				public void act() {
					targetActor.changeHealth(Actor.this, damage);
				}
			});
			
			if (targetActor != null) {
				targetActor.attacked();
			}
		}
	}
	
	/**
	 * Handle the fact that this gdx has been attacked
	 */
	private void attacked() {
		// A target that is not chasing anyone abandons its path when hit.
		if (targetActor == null) {
			endPath();
		}
	}
	
	/**
	 * Tick this actor. This should get called by the renderer when this
	 * actor gets a chance to act.
	 * 
	 * @return True if something happen (at least animation to follow)
	 */
	public boolean tick() {
		// Order per tick: drop a dead target, then retry a battery silently if power is empty,
		// then let the brain act. Without a brain, act on a target in range or else take one path
		// step.
		boolean moved = false;
		
		if ((targetActor != null) && (targetActor.isDead())) {
			targetActor = null;
		}
		
		if (level != null) {
			if (power == 0) {
				useBattery(false);
			}
		
			if (brain != null) {
				moved = brain.tick(level, this);
			} else {
				if (inRange(targetActor)) {
					// target is within range so take action if possible
					path = null;
					moved = act(targetActor);
				} else {
					// otherwise continue pathing to the location
					if (path != null) {
						int nx = path.getX(pathStep);
						int ny = path.getY(pathStep);
						
						if (nx > x) {
							state = FACE_RIGHT;
						}
						if (nx < x) {
							state = FACE_LEFT;
						}
						
						// A blocked step ends the path, but the tick still reports movement.
						if (!move(nx, ny)) {
							// nowhere to path just end
							endPath();
						} else {
							pathStep++;
							// we've now completed this path
							if (pathStep >= path.getLength()) {
								endPath();
							}
						}
						moved = true;
					}
				}
			}
		}
		
		return moved;
	}

	@Override
	public int getWidth() {
		return 1;
	}

	@Override
	public int getHeight() {
		return 1;
	}
	
	/**
	 * Set the path to be followed by this actor.
	 * 
	 * @param path The path to be followed. Note that these paths might
	 * actually end up with the actor on top of another. That's ok
	 * this implements the pause behaviour expected from many game objects
	 * walking around that cross paths.
	 */
	public void followPath(Path path) {
		this.path = path;
		// Starts at 1, so the path's first entry is never stepped onto.
		pathStep = 1;
		
		if (path != null) {
			// The target is whatever actor stands on the path's last cell, possibly null. Needs
			// level set when path is non-null.
			targetActor = level.getActor(path.getX(path.getLength()-1), path.getY(path.getLength()-1));
		} else {
			targetActor = null;
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Set the brain that determines the AI of this actor
	 * 
	 * @param brain The brain that determines the AI of this actor
	 */
	public void setBrain(Brain brain) {
		this.brain = brain;
	}
	
	/**
	 * Get the maximum amount of health this actor can attain. At some
	 * point we'll have some way of extending this ala levels
	 * 
	 * @return The maximum amount of health this actor can attain
	 */
	public float getMaxHealth() {
		return maxHealth;
	}

	/**
	 * Get the amount of health this actor has remaining
	 * 
	 * @return The amount of health remaining for this actor
	 */
	public float getHealth() {
		return health;
	}

	/**
	 * Relocate this actor to a new location
	 * 
	 * @param location The location to which we should move this actor
	 */
	public void setLocation(TileLocation location) {
		// Overwrites whatever actor is in the destination cell, and drops any path and target.
		if (level != null) {
			level.setActor(x, y, null);
		}
		x = location.getX();
		y = location.getY();
		path = null;
		targetActor = null;
		if (level != null) {
			level.setActor(x, y, this);
		}
	}
	
	/**
	 * Reset health to normal (only used for modified starting characters)
	 */
	public void resetHealth() {
		health = maxHealth;
	}

	/**
	 * Get the item in the inventory of this actor if any
	 * 
	 * @param item The item to lookup
	 * @return The item in our inventory or null
	 */
	public Item getItem(Item item) {
		int index = inventory.indexOf(item);
		if (index < 0) {
			return null;
		}
		
		return inventory.get(index);
	}
	
	/**
	 * Get the spec from which this item was created
	 * 
	 * @return The actor spec from which this item was created  - might be null
	 */
	public ActorSpec getSpec() {
		return spec;
	}
	
	/**
	 * Apply the effects of a useable item  - with this situation the item isn't consumed
	 * 
	 * @param item Item to use
	 */
	public void applyUseable(Item item) {
		if (item.getSpec().isUseable()) {
			changeHealth(this, -item.getSpec().getIntProperty("health", 0));
		}
	}
	
	/**
	 * Move the graphical offsets a step back towards zero
	 */
	public void update() {
		// Each call moves the offsets STEP closer to zero, clamping so they never overshoot.
		if (offsetX > 0) {
			offsetX -= STEP;
			
			if (offsetX < 0) {
				offsetX = 0;
			}
		}
		if (offsetY > 0) {
			offsetY -= STEP;
			
			if (offsetY < 0) {
				offsetY = 0;
			}
		}
		if (offsetX < 0) {
			offsetX += STEP;
			
			if (offsetX > 0) {
				offsetX = 0;
			}
		}
		if (offsetY < 0) {
			offsetY += STEP;
			
			if (offsetY > 0) {
				offsetY = 0;
			}
		}
	}
	
	/**
	 * Get the offset X - measured in cells - used to offset the graphics
	 * 
	 * @return The offset X - measured in cells 
	 */
	public float getOffsetX() {
		return offsetX;
	}

	/**
	 * Get the offset Y - measured in cells - used to offset the graphics
	 * 
	 * @return The offset Y - measured in cells 
	 */
	public float getOffsetY() {
		return offsetY;
	}
	
	/**
	 * Check if this actor is at the end of some path it was following
	 * 
	 * @return True if the actor is at the end of the path
	 */
	public boolean isEndOfPath() {
		// True one step before tick ends the path, once pathStep reaches length-1.
		return (path != null) && (pathStep >= path.getLength()-1);
	}

	/**
	 * Check if this actor has an item with the given ID
	 * 
	 * @param id The ID of the item to check for
	 * @return True if the actor has the item
	 */
	public boolean hasItem(String id) {
		for (int i=0;i<inventory.size();i++) {
			Item item = inventory.get(i);
			if (item.getSpec().getID().equals(id)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Check if this actor has items with the given ID
	 * 
	 * @param id The ID of the item to check for
	 * @param q The quantity requested (not currently checked)
	 * @return True if the actor has the item
	 */
	public boolean hasItems(String id, int q) {
		for (int i=0;i<inventory.size();i++) {
			Item item = inventory.get(i);
			if (item.getSpec().getID().equals(id)) {
				return true;
			}
		}
		
		return false;
	}
}
