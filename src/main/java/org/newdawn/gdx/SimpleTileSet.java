package org.newdawn.gdx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.NumberUtils;

import org.newdawn.gdx.internal.CurrentBatch;
import org.newdawn.gdx.internal.Files;

/**
 * A simple implementation to divde up an image into tiles
 */
public class SimpleTileSet {
	/** List of vertices that are used for shaded rendering */
	private float[] verts = new float[20];
	
	/** The texture being used by this tile set */
	private Texture texture;
	
	/** The height of each tile as given on construction */
	private int height;
	/** The width of each tile as given on construction */
	private int width;
	
	/** The width and height of one tile as a fraction of the texture */
	private float tileWidth, tileHeight;
	/** The total number of tiles on x axis */
	private int tw;
	/** The total number of tiles on y axis */
	private int th;
	/** The region referencing this tiles */
	private TextureRegion[][] regions;
	
	/** The same regions as used for basic tile drawing, but provided in a flat format */
	private TextureRegion[] regionsFast;
	
	/**
	 * Create a new tileset using a reference to an image
	 * 
	 * @param ref The reference to the image 
	 * @param tx The width of each tile
	 * @param ty The height of each tile
	 */
	public SimpleTileSet(String ref, int tx, int ty) {
		// The texture is split into a grid of tx by ty pixel tiles; the true argument requests
		// mipmaps.
		texture = new Texture(Files.get(ref), true);
		// Nearest filtering keeps tile pixels from blending with their neighbours.
		texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		height = ty;
		width = tx;
		
		tileWidth = tx / (float) texture.getWidth();
		tileHeight = ty / (float) texture.getHeight();

		// Integer division drops partial tiles. A 100-pixel-wide image with 32-pixel tiles gives 3
		// columns, and the last 4 pixels are never used.
		tw = texture.getWidth() / tx;
		th = texture.getHeight() / ty;
		
		regions = new TextureRegion[tw][th];
		regionsFast = new TextureRegion[tw*th];
		
		// small inset applied to the texture coordinates of each region
		float offset = 0.0001f;
		for (int x=0;x<tw;x++) {
			for (int y=0;y<th;y++) {
				float u1 = (float) (x * tx) / texture.getWidth();
				// v1 is the tile's lower edge and v2 its upper edge. The region is flipped
				// vertically to match the y-down camera.
				float v1 = (float) ((y * ty) + ty) / texture.getHeight();
				float u2 = (float) (x * tx + tx) / texture.getWidth();
				float v2 = (float) (y * ty) / texture.getHeight();
				
				// The 0.0001 inset pulls every edge inward so sampling stays inside this tile.
				regions[x][y] = new TextureRegion(texture, u1 + offset, v1 - offset, u2 - offset, v2 + offset);
				// regionsFast is row-major with the same index as the i % tw / i / tw lookup. With
				// tw = 8, index 19 is column 3, row 2.
				regionsFast[(tw*y)+x] = regions[x][y];
			}
		}
	}
	
	/**
	 * Draw a tile from this set that has been shaded. Shading will darken the image, though
	 * this is not representation of luminence perception, its simple colour scaling
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param w The width to render to
	 * @param h The height to render to
	 * @param i The tile index to render
	 * @param a The shade to apply in range 0 -> 1
	 * @param facing The rotation to apply around the centre of the image in degrees
	 */
	public void drawShaded(float x,float y,float w,float h,int i, float a, float facing) {
		// The tile index counts across rows first. Any i outside 0 to getTileCount()-1 throws from
		// the array lookup.
		int xi = i % tw;
		int yi = i / tw;
		// A shade a scales red, green and blue alike. 0.5 halves each channel, and alpha stays 1.
		CurrentBatch.get().setColor(a, a, a, 1);
		// An origin of w/2, h/2 makes facing rotate around the tile's centre.
		CurrentBatch.get().draw(regions[xi][yi], x, y, w / 2, h / 2, w, h, 1, 1, facing);
		// The batch colour persists between draws, so it is reset to white for the calls that
		// follow.
		CurrentBatch.get().setColor(1, 1, 1, 1);
	}
	
	/**
	 * Draw a rotated tile from the tileset with the given alpha
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param w The width to render to
	 * @param h The height to render to
	 * @param i The tile index to render
	 * @param a The alpha blending to use
	 * @param facing The rotation to apply around the centre of the image in degrees
	 */
	public void draw(float x,float y,float w,float h,int i, float a, float facing) {
		int xi = i % tw;
		int yi = i / tw;
		CurrentBatch.get().setColor(1, 1, 1, a);
		CurrentBatch.get().draw(regions[xi][yi], x, y, w / 2, h / 2, w, h, 1, 1, facing);
		CurrentBatch.get().setColor(1, 1, 1, 1);
	}
	
	/**
	 * Draw a tile from the tileset. This will be rendered alpha blended with what 
	 * was drawn previously
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param i The tile index to render
	 * @param a The alpha blending to use
	 */
	public void draw(float x, float y, int i, float a) {
		// Full or greater alpha takes the plain path and skips the colour changes.
		if (a >= 1) {
			draw(x,y,i);
		} else {
			int xi = i % tw;
			int yi = i / tw;
			CurrentBatch.get().setColor(1, 1, 1, a);
			CurrentBatch.get().draw(regions[xi][yi], x, y);
			CurrentBatch.get().setColor(1, 1, 1, 1);
		}
	}

	/**
	 * Draw a tile from the tileset. This will be rendered alpha blended with what 
	 * was drawn previously
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param w The width to render to
	 * @param h The height to render to
	 * @param i The tile index to render
	 * @param a The alpha blending to use
	 */
	public void draw(float x,float y,float w,float h,int i, float a) {
		if (a >= 1) {
			draw(x,y,w,h,i);
		} else {
			int xi = i % tw;
			int yi = i / tw;
			CurrentBatch.get().setColor(1, 1, 1, a);
			CurrentBatch.get().draw(regions[xi][yi], x,y,w,h);
			CurrentBatch.get().setColor(1, 1, 1, 1);
		}
	}
	
	/**
	 * Draw a tile from the tileset
	 * 
	 * @param batch The batch to render with
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param i The tile index to render
	 */
	public void draw(SpriteBatch batch, float x, float y, int i) {
		// This takes its batch directly and uses the flat array, skipping the division that turns
		// an index into a column and row.
		batch.draw(regionsFast[i], x, y);
	}
	
	/**
	 * Draw a tile from the tileset
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param i The tile index to render
	 */
	public void draw(float x, float y, int i) {
		int xi = i % tw;
		int yi = i / tw;
		CurrentBatch.get().draw(regions[xi][yi], x, y);
	}
		
	/**
	 * Draw a tile from the tileset
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param w The width to render to
	 * @param h The height to render to
	 * @param i The tile index to render
	 */
	public void draw(float x,float y,float w,float h,int i) {
		int xi = i % tw;
		int yi = i / tw;

		CurrentBatch.get().draw(regions[xi][yi], x, y, w, h);
	}

	/**
	 * Draw a tile from the tileset using a different colour for each of the corners. This
	 * allows simple gradients to be drawn. This blends with whats on the background
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param w The width to render to
	 * @param h The height to render to
	 * @param cols The colors to render the corners in (top left, top right, bottom right, bottom left)
	 * @param i The tile index to render
	 */
	public void draw(float x,float y,float w,float h,float[] cols,int i) {
		int xi = i % tw;
		int yi = i / tw;
		float bx = xi * tileWidth;
		float by = yi * tileHeight;
		
		// Each vertex is five floats: x, y, packed colour, u and v. The four vertices fill all 20
		// entries of the shared verts array.
		verts[0] = x;
		verts[1] = y;
		// The cols entries are packed float colours as SpriteBatch expects, not separate channels.
		verts[2] = cols[0];
		verts[3] = bx;
		verts[4] = by;
		
		verts[5] = x; 
		verts[6] = y + h;
		verts[7] = cols[3];
		verts[8] = bx;
		verts[9] = by + tileHeight;
		
		verts[10] = x + w; 
		verts[11] = y + h;
		verts[12] = cols[2];
		verts[13] = bx + tileWidth;
		verts[14] = by + tileHeight;
		
		verts[15] = x + w; 
		verts[16] = y;
		verts[17] = cols[1];
		verts[18] = bx + tileWidth;
		verts[19] = by;
		
		CurrentBatch.get().draw(texture, verts, 0, 20);
	}

	/**
	 * Draw a tile from the tileset using a different colour for each of the corners. This
	 * allows simple gradients to be drawn. This blends with whats on the background
	 * 
	 * @param x The x position to render at
	 * @param y The y position to render at
	 * @param w The width to render to
	 * @param h The height to render to
	 * @param cols The colors to render the corners in (top left, top right, bottom right, bottom left)
	 * @param i The tile index to render
	 * @param a The alpha component of the blending
	 */
	public void draw(float x,float y,float w,float h,float[] cols,int i, float a) {
		int xi = i % tw;
		int yi = i / tw;
		float bx = xi * tileWidth;
		float by = yi * tileHeight;
		
		verts[0] = x;
		verts[1] = y;
		verts[2] = alpha(cols[0], a);
		verts[3] = bx;
		verts[4] = by;
		
		verts[5] = x; 
		verts[6] = y + h;
		verts[7] = alpha(cols[3], a);
		verts[8] = bx;
		verts[9] = by + tileHeight;
		
		verts[10] = x + w; 
		verts[11] = y + h;
		verts[12] = alpha(cols[2], a);
		verts[13] = bx + tileWidth;
		verts[14] = by + tileHeight;
		
		verts[15] = x + w; 
		verts[16] = y;
		verts[17] = alpha(cols[1], a);
		verts[18] = bx + tileWidth;
		verts[19] = by;
		
		CurrentBatch.get().draw(texture, verts, 0, 20);
	}

	/**
	 * Scale the alpha of a packed colour
	 * 
	 * @param col The packed colour, as SpriteBatch expects
	 * @param a The amount to scale the colour's alpha by
	 * @return The packed colour with its alpha scaled
	 */
	private static float alpha(float col, float a) {
		int bits = NumberUtils.floatToIntColor(col);
		return NumberUtils.intToFloatColor((bits & 0x00ffffff) | ((int) ((bits >>> 24) * a) << 24));
	}
	
	/**
	 * Get the height of tiles in this set (could be in tiles, could be in pixels
	 * depending on how it was loaded)
	 * 
	 * @return The height of each tile (see above)
	 */
	public int getTileHeight() {
		return height;
	}

	/**
	 * Get the width of tiles in this set (could be in tiles, could be in pixels
	 * depending on how it was loaded)
	 * 
	 * @return The width of each tile (see above)
	 */
	public float getTileWidth() {
		return width;
	}

	/**
	 * Get the total number  tiles in this set
	 * 
	 * @return The number of tile in the set
	 */
	public int getTileCount() {
		// Partial tiles dropped at construction are not counted.
		return tw * th;
	}	
}
