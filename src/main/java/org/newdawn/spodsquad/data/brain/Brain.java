package org.newdawn.spodsquad.data.brain;

import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Level;

/**
 * An AI for an actor within the game
 **/
public interface Brain {
	/**
	 * Tick an AI
	 * 
	 * @param level The level we're playing on
	 * @param local The actor for this brain 
	 * @return True if we used up any energy  
	 */
	public boolean tick(Level level, Actor local);

	/**
	 * Check if this actor will move out of the way for another actor
	 * 
	 * @param level The level we're playing on
	 * @param local The actor tied to this brain
	 * @param by The actor that wants to move
	 * @return True if we'll move for this other actor
	 */
	public boolean willMoveFor(Level level, Actor local, Actor by);
}
