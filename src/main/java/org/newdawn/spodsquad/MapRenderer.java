package org.newdawn.spodsquad;

import java.util.ArrayList;

import org.newdawn.gdx.Image;
import org.newdawn.gdx.SimpleTileSet;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.ObjectAction;
import org.newdawn.spodsquad.data.TileLocation;
import org.newdawn.spodsquad.data.Tiled;
import org.newdawn.spodsquad.data.TiledLevel;
import org.newdawn.spodsquad.data.generator.Generator;
import org.newdawn.spodsquad.data.starmap.StarMapLocation;
import org.newdawn.spodsquad.effects.Effect;

/**
 * A renderer to draw the entire map.
 */
public class MapRenderer {
	/** The base x coordinate to start drawing tiles from */
	private int basex;
	/** The base y coordinate to start drawing tiles from */
	private int basey;
	/** The x location of the player */
	private int playerx;
	/** The y location of the player */
	private int playery;

	/** The size to render the tiles */
	private int tileSize;
	/** The x offset the tiles are being drawn at */
	private int xoffset;
	/** The y offset the tiles are being drawn at */
	private int yoffset;
	/** The list of effects currently being rendered */
	private ArrayList<Effect> effects = new ArrayList<Effect>();
	
	/**
	 * Get the size of tiles in this renderer
	 * 
	 * @return The size of tiles in this renderer
	 */
	public int getTileSize() {
		return tileSize;
	}
	
	/**
	 * Get the x location of the player
	 * 
	 * @return The x location of the player
	 */
	public int getPlayerX() {
		return playerx;
	}

	/**
	 * Get the y location of the player
	 * 
	 * @return The y location of the player
	 */
	public int getPlayerY() {
		return playery;
	}
	
	/**
	 * Draw the map at the given location
	 * 
	 * @param level The level to be drawn
	 * @param width The width of the display area (in pixels)
	 * @param height The height of the display area (in pixels)
	 * @param xp The x location (in tiles) to centre the map on
	 * @param yp The y location (in tiles) to centre the map on
	 * @param tileSize The size to render a single tile
	 */
	public void draw(TiledLevel level, int width, int height, double xp, double yp, int tileSize) {
		StarMapLocation location = PlayerContext.get().getStarMap().getLocation(PlayerContext.get().getZone());
		String tileset = location.getTileset();
		if (level.getTileset() != null) {
			tileset = level.getTileset();
		}
		
		SimpleTileSet mainTiles = Resources.getTileSet(tileset);

		this.tileSize = tileSize;
		
		// The fractional part of the centre becomes a pixel scroll offset. For example, xp 10.25
		// with tileSize 32 gives xoffset 8.
		xoffset = (int) ((xp - (int) xp) * tileSize);
		yoffset = (int) ((yp - (int) yp) * tileSize);
		
		// One extra tile covers the part-tile at the edge. The loops add one more so the column or
		// row shifted in by the offset is also filled.
		int tilesAcross = (width / tileSize)+1;
		int tilesDown = (height / tileSize)+1;
		
		// Drawing starts half a screen before the centre tile. For example, width 640 and tileSize
		// 32 give 21 tiles across and a basex of (int) xp minus 10.
		basex = ((int) xp) - tilesAcross / 2;
		basey = ((int) yp) - tilesDown / 2;
		
		
		// The passes run in paint order: tiles, items, actors, layer 2 again, decor, then effects.
		// Each pass draws over the ones before it.
		for (int y=0;y<tilesDown+1;y++) {
			for (int x=0;x<tilesAcross+1;x++) {
				if (!level.discovered(basex + x, basey + y)) {
					continue;
				}
				
				// Each cell has four layers. A value of 0 means empty, so stored tiles are one
				// above their tile set index.
				for (int layer=0;layer<Tiled.LAYERS;layer++) {
					int tile = level.get(basex + x, basey + y, layer);
					if (tile != 0) {
						// Layer 2 is shown only when the cell below is discovered, and it is
						// raised 8 pixels.
						if (layer == Tiled.OBJECT_LAYER) {
							int obj = 0;
							if (level.discovered(basex + x, basey + y + 1)) {
								obj = -8;
								mainTiles.draw(-xoffset + x * tileSize, -yoffset + (y * tileSize) + obj, tileSize, tileSize, tile-1);					
							}
						} else {
							mainTiles.draw(-xoffset + x * tileSize, -yoffset + (y * tileSize), tileSize, tileSize, tile-1);					
						}
					}
				}
			}
		}
		
		for (int y=0;y<tilesDown+1;y++) {
			for (int x=0;x<tilesAcross+1;x++) {
				if (!level.discovered(basex + x, basey + y)) {
					continue;
				}
				Item item = level.getItem(basex + x, basey + y);
				if (item != null) {
					// Items are drawn at two thirds of a tile, inset by a sixth so they sit
					// centred. At tileSize 24 that is 16 pixels, inset by 4.
					Resources.ITEMS.draw(-xoffset + (x * tileSize)+(tileSize/6), -yoffset + (y * tileSize)+(tileSize/6), (tileSize/3)*2, (tileSize/3)*2, item.getSpec().getTile());
				}
			}
		}
		
		for (int y=0;y<tilesDown+1;y++) {
			for (int x=0;x<tilesAcross+1;x++) {
				if (!level.discovered(basex + x, basey + y)) {
					continue;
				}

				Actor actor = level.getActor(basex + x, basey + y);
				if (actor != null) {
					float ax = x+actor.getOffsetX();
					float ay = y + actor.getOffsetY();
					// The position is cached so getPlayerX and getPlayerY return it from the last
					// draw, with the same 4 pixel lift as the sprite.
					if (actor.isPlayer()) {
						playerx = (int) (-xoffset + tileSize * ax);
						playery = (int) (-yoffset + (tileSize * ay) - 4);
					}
					// State 0 draws facing normally and 1 draws mirrored. Any other state draws
					// nothing.
					switch (actor.getState()) {
					case Actor.FACE_LEFT:
						ActorRenderer.renderActor(actor, (int) (-xoffset + tileSize * ax), (int) (-yoffset + (tileSize * ay) - 4), tileSize, tileSize);
						break;
					case Actor.FACE_RIGHT:
						// drawn mirrored horizontally
						ActorRenderer.renderActor(actor, (int) (-xoffset + (tileSize * ax) + tileSize), (int) (-yoffset + (tileSize * ay) - 4), -tileSize, tileSize);
						break;
					default:
						break;
					}
				}
			}
		}

		
		// Layer 2 is drawn again after actors so objects cover actors behind them. Executed
		// actions on tiles that aren't drums get an overlay.
		for (int y=0;y<tilesDown+1;y++) {
			for (int x=0;x<tilesAcross+1;x++) {
				if (!level.discovered(basex + x, basey + y)) {
					continue;
				}

				int layer = Tiled.OBJECT_LAYER;
				int tile = level.get(basex + x, basey + y, layer);
				if (tile != 0) {
					if (level.discovered(basex + x, basey + y + 1)) {
						int obj = -8;
						mainTiles.draw(-xoffset + x * tileSize, -yoffset + (y * tileSize) + obj, tileSize, tileSize, tile-1);					
						ObjectAction action = level.getAction(basex + x, basey + y);
						if (action != null) {
							if (action.hasBeenExecuted()) {
								if (!Generator.isDrum(tile)) {
									if (Generator.isLeft(tile)) {
										mainTiles.draw(-xoffset + x * tileSize, -yoffset + (y * tileSize) + obj, tileSize, tileSize, 301);					
									} else if (Generator.isRight(tile)) {
										mainTiles.draw(-xoffset + x * tileSize, -yoffset + (y * tileSize) + obj, tileSize, tileSize, 302);					
									} else {
										mainTiles.draw(-xoffset + x * tileSize, -yoffset + (y * tileSize) + obj, tileSize, tileSize, 300);					
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Decor scans the whole level, not just the visible window, and scales from 24 pixel
		// source units with the image bottom on the tile bottom. A 48x72 image at tileSize 32
		// becomes 64x96, drawn from 64 pixels above the tile.
		for (int y=0;y<level.getHeight();y++) {
			for (int x=0;x<level.getWidth();x++) {
				if (!level.discovered(x, y)) {
					continue;
				}
				
				Image image = level.getDecor(x, y);
				if (image != null) {
					int iwidth = (image.getWidth() * tileSize) / 24;
					int iheight = (image.getHeight() * tileSize) / 24;
	
					int dx = x - basex;
					int dy = y - basey;

					image.draw(-xoffset + (dx * tileSize), -yoffset + (dy * tileSize) - iheight + tileSize, iwidth, iheight);
				}
			}
		}
		
		// Effects advance once per draw. When update returns true the effect is removed, and i
		// steps back so the next one isn't skipped.
		for (int i=0;i<effects.size();i++) {
			Effect effect = effects.get(i);
			
			if (effect.update()) {
				effects.remove(i);
				i--;
			} else {
				effect.draw(this);
			}
		}
	}
	
	/**
	 * Check if any blocking effects are currnetly in play
	 * 
	 * @return True if any blocking effects are in play
	 */
	public boolean blockingEffects() {
		for (int i=0;i<effects.size();i++) {
			Effect effect = effects.get(i);
			if (effect.blocksTick()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Get the current on screen x coordinate of the given tile x coordinate
	 * 
	 * @param x The tile x coordinate
	 * @return The on screen location of that coordinate
	 */
	public int getScreenX(float x) {
		// This is only valid after draw has run, as it uses the view from the most recent draw.
		float dx = x - basex;
		return (int) (-xoffset + (tileSize * dx));
	}
	
	/**
	 * Get the current on screen y coordinate of the given tile y coordinate
	 * 
	 * @param y The tile y coordinate
	 * @return The on screen location of that coordinate
	 */
	public int getScreenY(float y) {
		float dy = y - basey;
		return (int) (-yoffset + (tileSize * dy));
	}
	
	/**
	 * Get the tile that sits at a given on screen location
	 * 
	 * @param x The screen x coordinate
	 * @param y The screen y coordinate
	 * @return The location coordinates at the given screen location
	 */
	public TileLocation getTile(int x, int y) {
		// This is the inverse of getScreenX and getScreenY, and it needs a prior draw since
		// tileSize starts at 0. For example, xoffset 8, x 100 and tileSize 32 give column basex+3.
		int tileX = (xoffset+x) / tileSize;
		int tileY = (yoffset+y) / tileSize;
		
		return new TileLocation(basex+tileX,basey+tileY);
	}
	
	/**
	 * Add an effect into the map
	 * 
	 * @param effect The effect to add
	 */
	public void addEffect(Effect effect) {
		this.effects.add(effect);
	}
}
