package org.newdawn.spodsquad.effects;

import org.newdawn.spodsquad.MapRenderer;
import org.newdawn.spodsquad.Resources;

/**
 * An effect showing a puff of smoke
 *
 */
public class PuffEffect implements Effect {
	/** The interval between frame animations */
	private final static int ANIM_INTERVAL = 3;
	/** The x position of the puff */
	private float x;
	/** The y position of the puff */
	private float y;
	/** The current frame of animation */
	private int frame;
	/** The current animation stepping */
	private int anim;
	
	/**
	 * Create a new effect when a monster dies
	 * 
	 * @param x The x position of the puff (tiles)
	 * @param y The y position of the puff (tile)
	 */
	public PuffEffect(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public void draw(MapRenderer renderer) {
		int finalX = renderer.getScreenX(x);
		int finalY = renderer.getScreenY(y);
		
		Resources.EFFECTS.draw(finalX, finalY, renderer.getTileSize(), renderer.getTileSize(), frame);
	}
	
	@Override
	public boolean update() {
		boolean finished = false;
		anim++;
		
		// The frame advances every 3 updates, so frames 0-9 show and the effect finishes on update
		// 30.
		if (anim >= ANIM_INTERVAL) {
			anim = 0;
			frame++;
			
			if (frame > 9) {
				finished = true;
			}
		}
		
		return finished;
	}

	@Override
	public boolean blocksTick() {
		// Never blocks, so turns carry on while the smoke plays.
		return false;
	}
}
