package org.newdawn.spodsquad.data;

/**
 * A callback to be notified of a post event
 *
 */
public interface PostEvent {
	/**
	 * Act on event
	 */
	public void act();
}
