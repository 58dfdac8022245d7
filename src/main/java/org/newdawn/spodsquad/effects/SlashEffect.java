package org.newdawn.spodsquad.effects;

import org.newdawn.spodsquad.MapRenderer;
import org.newdawn.spodsquad.Resources;
import org.newdawn.spodsquad.data.PostEvent;

/**
 * An effect showing a player cutting away at a target
 *
 */
public class SlashEffect implements Effect {
	/** The x position of the slash */
	private float x;
	/** The y position of the slash */
	private float y;
	/** The current alpha value of the effect */
	private float alpha;
	/** The event to post when the animation is finished */
	private PostEvent event;
	
	/**
	 * Create a new slash effect
	 * 
	 * @param x The x position of the slash (tiles)
	 * @param y The y position of the slash (tile)
	 * @param event The event to post when the animation is complete
	 */
	public SlashEffect(float x, float y, PostEvent event) {
		this.x = x;
		this.y = y;
		this.event = event;
		
		alpha = 1;
	}
	
	@Override
	public void draw(MapRenderer renderer) {
		int finalX = renderer.getScreenX(x);
		int finalY = renderer.getScreenY(y);
		
		Resources.EFFECTS.draw(finalX, finalY, renderer.getTileSize(), renderer.getTileSize(), 11, alpha);
	}
	
	@Override
	public boolean update() {
		// Alpha falls from 1 by 0.1 per update, so the event fires after roughly ten updates.
		alpha-=0.1f;

		if (alpha < 0) {
			// The event runs in the same update that reports completion.
			event.act();
			return true;
		}
		
		return false;
	}

	@Override
	public boolean blocksTick() {
		// Blocks so the slash's result is posted before the tick carries on.
		return true;
	}
}
