/*
 * Loads one texture through Files, sets nearest-neighbour filtering, and wraps the whole texture
 * in a region flipped on y. getWidth and getHeight report that region's size, and draw hands the
 * region to whichever batch CurrentBatch holds, so a batch must be set before any draw.
 */
package org.newdawn.gdx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.newdawn.gdx.internal.CurrentBatch;
import org.newdawn.gdx.internal.Files;

/**
 * A single image drawn whole
 */
public class Image {
	/** The region covering the whole image, flipped for the y-down camera */
	private TextureRegion region;
	
	/**
	 * Create a new image from a reference
	 * 
	 * @param ref The reference to the image
	 */
	public Image(String ref) {
		Texture texture = new Texture(Files.get(ref));
		// Nearest filtering keeps the pixels sharp and blocky when the image is drawn at a size
		// other than its own, rather than blurring them.
		texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		region = new TextureRegion(texture);
		// Only y is flipped; without this the image would be drawn upside down under the y-down
		// camera.
		region.flip(false, true);
	}
	
	public int getWidth() {
		return region.getRegionWidth();
	}
	
	public int getHeight() {
		return region.getRegionHeight();
	}
	
	/**
	 * Draw the image scaled to the given size
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param w The width to render to
	 * @param h The height to render to
	 */
	public void draw(float x, float y, float w, float h) {
		CurrentBatch.get().draw(region, x, y, w, h);
	}
}
