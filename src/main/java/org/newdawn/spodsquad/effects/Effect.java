package org.newdawn.spodsquad.effects;

import org.newdawn.spodsquad.MapRenderer;

/**
 * A visual effect running in the game
 *
 */
public interface Effect {
	/**
	 * Draw the effect
	 * 
	 * @param renderer The renderer allowing the rendering of the effect
	 */
	public void draw(MapRenderer renderer);
	
	/**
	 * Update the effect
	 * 
	 * @return True if the effect has finished
	 */
	public boolean update();
	
	/**
	 * Check if this effect block the tick not allowing the next animation
	 * to carry on until this effect has completed
	 * 
	 * @return True if this effect block the tick
	 */
	public boolean blocksTick();
}
