package org.newdawn.gdx.path;

/**
 * An observer of pathfinding that is notifed when a particular
 * location has been checked. 
 * 
 */
public interface PathFindingObserver {

	/**
	 * Notification that a location has been visited in the pathfinding
	 * 
	 * @param x The x coordinate of the location visited
	 * @param y The y coordinate of the location visited
	 */
	public void visited(int x, int y);
	
	/**
	 * Notification that pathfinding is starting
	 */
	public void startFind();
}
