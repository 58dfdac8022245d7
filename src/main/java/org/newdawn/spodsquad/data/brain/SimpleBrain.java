package org.newdawn.spodsquad.data.brain;

import org.newdawn.gdx.path.Path;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Level;

/**
 * A simple brain to keep things ticking - will move towards the 
 * player until it can auto attack it
 **/
public class SimpleBrain implements Brain {
	/** The range to search for something to hit */
	private static final int SEARCH_RANGE = 15;
	
	/**
	 * @see org.newdawn.spodsquad.data.brain.Brain#tick(org.newdawn.spodsquad.data.Level, org.newdawn.spodsquad.data.Actor)
	 */
	public boolean tick(Level level, Actor local) {
		int sx = local.getX();
		int sy = local.getY();

		// Actors on undiscovered squares never act, whatever their distance from the player.
		if (level.discovered(sx, sy)) {
			Actor target = level.getPlayer();
			if (local.inRange(target)) {
				local.attack(target);
				return true;
			} else {
				int dx = Math.abs(sx - target.getX());
				int dy = Math.abs(sy - target.getY());
				
				// Gives up before pathfinding when the player is more than 15 squares away on
				// either axis; dx=16, dy=0 already stops here.
				if ((dx > SEARCH_RANGE) || (dy > SEARCH_RANGE)) {
					return false;
				}
				
				Path path = level.findPath(local, target.getX(), target.getY());
				if (path != null) {
					// Moves only to the path's entry at index 1, so the actor takes at most one
					// step per tick.
					return local.move(path.getX(1), path.getY(1));
				}
			}
		}
		
		// Only an attack or a step taken uses energy.
		return false;
	}
	
	/**
	 * @see org.newdawn.spodsquad.data.brain.Brain#willMoveFor(org.newdawn.spodsquad.data.Level, org.newdawn.spodsquad.data.Actor, org.newdawn.spodsquad.data.Actor)
	 */
	public boolean willMoveFor(Level level, Actor local, Actor by) {
		// Never steps aside for the player. Steps aside for other actors only while the player is
		// out of its attack range, so an attacker keeps its square.
		if (by.isPlayer()) {
			return false;
		}
		
		return !local.inRange(level.getPlayer());
	}
}
