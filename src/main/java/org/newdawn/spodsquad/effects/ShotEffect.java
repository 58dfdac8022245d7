package org.newdawn.spodsquad.effects;

import com.badlogic.gdx.math.MathUtils;

import org.newdawn.spodsquad.MapRenderer;
import org.newdawn.spodsquad.Resources;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.PostEvent;

/**
 * An effect showing an attack being fired at a target
 *
 */
public class ShotEffect implements Effect {
	/** The x position of the shot */
	private float x;
	/** The y position of the shot */
	private float y;
	/** The direction of the shot in x tiles */
	private float dirx;
	/** The direction of the shot in y tiles */
	private float diry;
	/** The tile to draw for the shot */
	private int tile;
	/** The steps left until the shot completes */
	private int steps;
	/** The number of update steps per tile travelled */
	private float speed = 5;
	/** The event to fire once the shot is completed */
	private PostEvent event;
	/** The current angle of the shot */
	private float ang;
	
	/**
	 * Create a new shot effect
	 * 
	 * @param source The source of the shot
	 * @param target The target of the shot
	 * @param tile The tile to use to represent the shot
	 * @param event The event to post when the shot completes
	 */
	public ShotEffect(Actor source, Actor target, int tile, PostEvent event) {
		this.tile = tile;
		this.event = event;
		
		dirx = target.getX() - source.getX();
		diry = target.getY() - source.getY();
		
		// The step count is the longer axis distance times speed. For example, dx 3 and dy -1 give
		// 15 steps.
		steps = (int) (Math.max(Math.abs(dirx), Math.abs(diry)) * speed);
		
		// Now a per-update move. In the example that is (0.2, -0.067).
		dirx /= steps;
		diry /= steps;
		
		// A quarter-tile offset centres the half-tile sprite drawn below within its tile.
		x = source.getX() + 0.25f;
		y = source.getY() + 0.25f;
		
		ang = MathUtils.radiansToDegrees * MathUtils.atan2(diry,dirx);
	}
	
	@Override
	public void draw(MapRenderer renderer) {
		int finalX = renderer.getScreenX(x);
		int finalY = renderer.getScreenY(y);
		
		Resources.EFFECTS.draw(finalX, finalY, renderer.getTileSize()/2, renderer.getTileSize()/2, tile, 0.9f, ang);
	}
	
	@Override
	public boolean update() {
		steps--;
		x+=dirx;
		y+=diry;
		
		// The event runs once, on the update that takes steps below zero, i.e. update steps+1.
		if (steps < 0) {
			event.act();
			return true;
		}
		
		return false;
	}

	@Override
	public boolean blocksTick() {
		// Blocks for the whole flight, so the next animation waits until the hit is applied.
		return true;
	}
}
