package org.newdawn.spodsquad.data;

/**
 * A listener used for being notified of level events (e.g. talking, object interactions)
 * A UI needs to be aware of these due to how things might change in the game - e.g. dialog
 * windows.
 *
 */
public interface LevelListener {
	/**
	 * Notification that the player has talked to an actor
	 * 
	 * @param actor The actor that has been talked to
	 */
	public void talkToActor(Actor actor);
	
	/**
	 * Notification that the action has been fired
	 * 
	 * @param x The x cell coordinate of the object
	 * @param y The y cell coordinate of the object
	 * @param action The action fired
	 */
	public void fireAction(int x, int y, ObjectAction action);
	
	/**
	 * Notification that an actor has been hurt
	 * 
	 * @param source The actor attacking the target
	 * @param target The actor suffering as a result of the attack
	 * @param amount The amount of damage caused
	 */
	public void actorHurt(Actor source, Actor target, int amount);
	
	/**
	 * Notification that an actor has been killed
	 * 
	 * @param source The actor attacking the target
	 * @param target The actor to be killed as a result of the attack
	 * @param amount The amount of damage caused
	 */
	public void actorDied(Actor source, Actor target, int amount);
	
	/**
	 * Notification that the game should move to the next level
	 */
	public void nextLevel();
	
	/**
	 * Notification that the game should move to the previous level
	 */
	public void lastLevel();
	
	/**
	 * Notification that an actor is attacking another
	 * 
	 * @param source The actor initiating the attack
	 * @param target The target hit by the attack
	 * @param damage The damage cause (this may have already been applied)
	 * @param secondary True if it's a secondary attack (e.g. rock throwing)
	 * @param post The action to take place after the attack
	 */
	public void attackActor(Actor source, Actor target, int damage, boolean secondary, PostEvent post);
	
	/**
	 * Notification that a script event has been fired
	 * 
	 * @param id The ID of the event
	 */
	public void fireEvent(int id);
	
	/**
	 * Notification that the player has requested a new mission
	 * 
	 * @param mission The mission that has been requested
	 */
	public void missionRequested(Mission mission);
	
	/**
	 * Notification that the mission has been completed
	 */
	public void missionEnd();
}
