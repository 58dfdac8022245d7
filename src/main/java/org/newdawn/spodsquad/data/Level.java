/*
 * Describes a dungeon level as a layered tile grid that is also a path-finding map, holding
 * actors, items, object actions and per-cell discovery flags, and accepting LevelListener
 * registrations alongside fire methods for talk, health, death and attack events.
 */
package org.newdawn.spodsquad.data;

import org.newdawn.gdx.path.Path;
import org.newdawn.gdx.path.PathFinderMap;
import org.newdawn.spodsquad.ui.Rectangle;

/**
 * A level of dungeon
 *
 */
public interface Level extends PathFinderMap, Tiled {
	public static final int STAIRS_DOWN = 123;
	public static final int STAIRS_UP = 122;
	
	public LevelData getLevelData();
	public Rectangle getExtent();
	public boolean discovered(int x, int y);
	public void setDiscovered(int x, int y, boolean discovered);
	public void setActor(int x, int y, Actor actor);
	/**
	 * The layer argument is one of the Tiled layer indices, from FLOOR_LAYER (0) to TOP_LAYER (3),
	 * LAYERS in total.
	 */
	public int get(int x, int y, int layer);
	public void set(int x, int y, int layer, int type);
	public Path findPath(Actor source, int tx, int ty);
	public boolean hasLOS(Actor source, Actor target);
	public Actor getActor(int x, int y);
	public TileLocation getStart();
	public Actor getPlayer();
	public void setItem(int x, int y, Item item);
	public void tick();
	public void fireObjectActivated(int x, int y);
	public void fireTalk(Actor actor);
	public void addListener(LevelListener listener);
	public void fireHealthChanged(Actor source, Actor target, int amount);
	public void fireDied(Actor source, Actor target, int amount);
	/**
	 * Takes the same values as LevelListener.attackActor, where damage may already be applied and
	 * post is a PostEvent to act on after the attack.
	 */
	public void fireAttack(Actor source, Actor target, int amount, boolean secondary, PostEvent post);
	public void setAction(int x, int y, ObjectAction action);
	public void addActor(Actor actor);
	public void clearDead();
	public void removeActor(Actor actor);
}
