package org.newdawn.spodsquad.effects;

import com.badlogic.gdx.math.MathUtils;

import org.newdawn.spodsquad.MapRenderer;
import org.newdawn.spodsquad.Resources;
import org.newdawn.spodsquad.data.Actor;

/**
 * An effect that shows a ring revolving around the player
 *
 */
public class RingEffect implements Effect {
	/** The actor the ring revolves around */
	private Actor actor;
	/** The tile to draw for the ring */
	private int tile;
	/** The angle of the ring in its revolution */
	private float ang;
	
	/**
	 * Create a new revolving ring effect
	 * 
	 * @param actor The actor the ring revolves around
	 * @param tile The tile to use to represent the ring
	 */
	public RingEffect(Actor actor, int tile) {
		this.actor = actor;
		this.tile = tile;
	}
	
	@Override
	public void draw(MapRenderer renderer) {
		// The angle advances per draw, not per update, so the spin rate follows the draw rate;
		// sin/cos give a radius of one tile.
		ang+=0.1;
		float px = actor.getX() + MathUtils.sin(ang);
		float py = actor.getY() + MathUtils.cos(ang);
		int finalX = renderer.getScreenX(px);
		int finalY = renderer.getScreenY(py);
		
		Resources.EFFECTS.draw(finalX, finalY, renderer.getTileSize(), renderer.getTileSize(), tile);
	}
	
	@Override
	public boolean update() {
		// Never reports itself finished.
		return false;
	}

	@Override
	public boolean blocksTick() {
		return false;
	}
}
