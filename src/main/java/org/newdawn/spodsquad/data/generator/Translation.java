package org.newdawn.spodsquad.data.generator;

import java.util.Random;

import org.newdawn.spodsquad.data.TileLocation;

/**
 * A translation to apply to tile locations within a template
 *
 */
public class Translation {
    /** The indicator of no translation */
    private static final int KEY_NONE = 1;
    /** The indicator of 90 degree rotation */
    private static final int KEY_ROT90 = 2;
    /** The indicator of 180 degree rotation */
    private static final int KEY_ROT180 = 3;
    /** The indicator of 270 degree rotation */
    private static final int KEY_ROT270 = 4;
    
    /** Template with no transform */
    public static final Translation NONE = new Translation(KEY_NONE);
    /** Template with 90 degr rotate */
    public static final Translation ROT90 = new Translation(KEY_ROT90);
    /** Template with 180 degr rotate */
    public static final Translation ROT180 = new Translation(KEY_ROT180);
    /** Template with 270 degr rotate */
    public static final Translation ROT270 = new Translation(KEY_ROT270);
    
    /** The types of transform we can supply */
    public static final Translation[] ALL = {NONE,ROT90,ROT180,ROT270};
    
    /**
     * Get one of the possible translations
     * 
     * @param random The random to use
     * @return The translation selected
     */
    public static Translation getRandom(Random random) {
        // Each of the four rotations is equally likely.
        return ALL[random.nextInt(ALL.length)];
    }
    
    /** The translation key to apply */
    private int key;
    
    /**
     * Create a new translation
     * 
     * @param key The translation key
     */
    private Translation(int key) {
        // The constructor is private, so the four constants are the only instances.
        this.key = key;
    }
    
    /**
     * Translate the x coordinate to its rotated location
     * 
     * @param template The template to which to translate
     * @param x The x position to be translated
     * @param y The y position to be translated
     * @return The translated x coordinate
     */
    public int getX(Template template, int x, int y) {
        int transX = x;
        
        // Any other key leaves the coordinate unchanged.
        switch (key) {
        case KEY_NONE:
            transX = x;
            break;
        // On a 4x4 template, (1,0) maps to (0,1) under ROT90, to (2,3) under ROT180 and to (3,2)
        // under ROT270.
        case KEY_ROT90:
            transX = y;
            break;
        case KEY_ROT180:
            transX = template.getWidth()-1-x;
            break;
        case KEY_ROT270:
            transX = template.getHeight()-1-y;
            break;
        }
        
        return transX;
    }
    
    /**
     * Translate the y coordinate to its rotated location
     * 
     * @param template The template to which to translate
     * @param x The x position to be translated
     * @param y The y position to be translated
     * @return The translated y coordinate
     */
    public int getY(Template template, int x, int y) {
        int transX = y;
        
        switch (key) {
        case KEY_NONE:
            transX = y;
            break;
        case KEY_ROT90:
            transX = x;
            break;
        case KEY_ROT180:
            transX = template.getHeight()-1-y;
            break;
        case KEY_ROT270:
            transX = template.getWidth()-1-x;
            break;
        }
        
        return transX;
    }

    /**
     * Translate a location in the template
     * 
     * @param template The template to which to translate the location
     * @param loc The location to translate
     * @return The translated location
     */
    public TileLocation translate(Template template, TileLocation loc) {
        // This builds a new location and leaves loc unchanged.
        return new TileLocation(getX(template, loc.getX(), loc.getY()), getY(template, loc.getX(), loc.getY()));
    }
}
