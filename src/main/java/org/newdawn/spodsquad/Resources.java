/*
 * Holds the game's shared assets in public static fields, and init fills them all in one pass. It
 * cuts tile sets from sheets at fixed cell sizes, builds two fonts from the same font file, loads
 * two sounds, and passes the actor sheets to ActorRenderer. The game data is loaded last. Until
 * init runs, every field except the two maps is null. Level tile sets can be reached only by name,
 * through getTileSet.
 */
package org.newdawn.spodsquad;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;

import org.newdawn.gdx.Font;
import org.newdawn.gdx.Image;
import org.newdawn.gdx.OutlinedFont;
import org.newdawn.gdx.SimpleTileSet;
import org.newdawn.gdx.Sound;
import org.newdawn.gdx.internal.Files;
import org.newdawn.spodsquad.data.Data;

/**
 * The graphics, fonts, sounds and data shared across the game
 */
public class Resources {
	/** The version of the game shown on the title and sent with usage posts */
	public static final String VERSION = "1.0";
	
	/** The font shipped with libGDX, used for all text */
	private static final String FONT_REF = "com/badlogic/gdx/utils/arial-15.fnt";
	
	/** The dialog and HUD pieces */
	public static SimpleTileSet UI;
	/** The item icons */
	public static SimpleTileSet ITEMS;
	/** The puffs, slashes and shots */
	public static SimpleTileSet EFFECTS;
	/** The ships and planets on the travelling screen */
	public static SimpleTileSet SPACE;
	/** The title logo */
	public static SimpleTileSet LOGO;
	/** The publisher's splash logo */
	public static SimpleTileSet COKEANDCODE;
	/** The star map locations */
	public static SimpleTileSet STARMAP_16;
	/** The star map background */
	public static SimpleTileSet STARMAP_64;
	/** The normal text font */
	public static Font FONT;
	/** The large, outlined text font */
	public static Font BIGFONT;
	/** The sound of a shot */
	public static Sound LAZER2;
	/** The sound of a door opening */
	public static Sound DOOR1;
	/** The decor graphics by the tile id that places them on level layer 3 */
	public static HashMap<Integer, Image> DECORS = new HashMap<Integer, Image>();
	
	/** The level tile sets by the name levels and missions give them */
	private static HashMap<String, SimpleTileSet> TILESETS = new HashMap<String, SimpleTileSet>();
	
	/**
	 * Load all the resources and the game data
	 */
	public static void init() {
		// Each sheet is cut into cells of the given width and height in pixels. A sheet drawn
		// whole, such as the logo, uses a single cell of its full size.
		UI = new SimpleTileSet("gfx/ui.png", 32, 32);
		ITEMS = new SimpleTileSet("gfx/items.png", 32, 32);
		EFFECTS = new SimpleTileSet("gfx/effects.png", 32, 32);
		SPACE = new SimpleTileSet("gfx/space.png", 64, 64);
		LOGO = new SimpleTileSet("gfx/logo.png", 435, 100);
		COKEANDCODE = new SimpleTileSet("gfx/cokeandcode.png", 256, 256);
		STARMAP_16 = new SimpleTileSet("gfx/starmap16.png", 16, 16);
		STARMAP_64 = new SimpleTileSet("gfx/starmap64.png", 64, 64);
		// This is the only level tile set registered, so getTileSet answers null for any name
		// other than station.
		TILESETS.put("station", new SimpleTileSet("tiles/station.png", 24, 24));
		// This is the only decor registered, so a layer-3 tile id with no entry finds no image.
		DECORS.put(200, new Image("gfx/decor1.png"));
		
		FONT = new Font(FONT_REF);
		// The big font is loaded again as its own BitmapFont, with flip set true to match the
		// y-down drawing. Because of that, scaling it by 1.5 leaves FONT at its normal size.
		BitmapFont big = new BitmapFont(Files.get(FONT_REF), true);
		big.setScale(1.5f);
		// The scaled font is wrapped in an OutlinedFont, so large text draws outlined.
		BIGFONT = new OutlinedFont(new Font(big, 0), 1);
		
		LAZER2 = new Sound("sounds/lazer2.wav");
		DOOR1 = new Sound("sounds/door1.wav");
		
		// The player sheet and the sheet for other actors are handed over here, after the fonts
		// and sounds.
		ActorRenderer.init(new SimpleTileSet("gfx/player.png", 32, 32), new SimpleTileSet("gfx/actors.png", 32, 32));
		// Data.init runs last, once every graphic, font and sound field above has been assigned.
		Data.init();
	}
	
	/**
	 * Get the level tile set with the given name
	 * 
	 * @param name The name of the tile set
	 * @return The tile set
	 */
	public static SimpleTileSet getTileSet(String name) {
		// Returns null for any name not put in TILESETS by init, and for every name if init has
		// not run.
		return TILESETS.get(name);
	}
}
