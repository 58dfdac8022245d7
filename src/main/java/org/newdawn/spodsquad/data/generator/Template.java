package org.newdawn.spodsquad.data.generator;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.newdawn.spodsquad.data.TileLocation;
import org.newdawn.spodsquad.data.Tiled;

/**
 * A tiled map that can be used as a template.
 *
 */
public class Template implements Tiled {
    /** The indicator of a door north */
    public static final int DOOR_NORTH = 1;
    /** The indicator of a door south */
    public static final int DOOR_SOUTH = 2;
    /** The indicator of a door west */
    public static final int DOOR_WEST = 3;
    /** The indicator of a door east */
    public static final int DOOR_EAST = 4;
    /** The indicator of no door */
    public static final int DOOR_NONE = 0;
    /** The indicator of a connector tile */
    public static final int CONNECTOR = 74;

    /** The width of the template */
    private int width;
    /** The height of the template */
    private int height;
    /** The data present in the tiled map */
    private int[] data;
    /** The translation to be applied to this template */
    private Translation translation = Translation.NONE;
    /** True if we can translate the template */
    private boolean allowTranslate = true;
    /** True if we want this template decorated if its potential locations have openess */
    private boolean decorate = true;
    
    /** The starting location of this template (in case it's used in a connected style map */
    private TileLocation start;

    /** A collection of the doors available in this template */
    private HashMap<Integer, ArrayList<TileLocation>> doors = new HashMap<Integer, ArrayList<TileLocation>>();

    /**
     * Create a new template of doors
     * 
     * @param tmx The reference to the TMX file to load
     * @param allowTranslate True if we can translate and then use this template
     * @param decorate True if we want this template to be considered when looking at decoration potential
     */
    public Template(String tmx, boolean allowTranslate, boolean decorate) {
        this.allowTranslate = allowTranslate;
        this.decorate = decorate;
        
        TiledMap map = new TmxMapLoader().load(tmx);

        // Size comes from layer 0, and every layer is cast to a tile layer and read with that same
        // width and height.
        width = ((TiledMapTileLayer) map.getLayers().get(0)).getWidth();
        height = ((TiledMapTileLayer) map.getLayers().get(0)).getHeight();
        
        // Room for four layers. Layer l starts at width*height*l; for a 10x8 map, tile (3,2) on
        // layer 2 sits at 3 + 2*10 + 10*2*8 = 183.
        data = new int[width * height * LAYERS];
        for (int layer = 0; layer < map.getLayers().getCount(); layer++) {
            TiledMapTileLayer layerData = (TiledMapTileLayer) map.getLayers().get(layer);
            
            for (int x=0;x<width;x++) {
                for (int y=0;y<height;y++) {
                    // Rows are flipped so that y = 0 is the top row of the map, which is why north
                    // is y - 1 in addDoor.
                    TiledMapTileLayer.Cell cell = layerData.getCell(x, height - 1 - y);
                    
                    if (cell != null) {
                        int id = cell.getTile().getId();
                        // The start marker is not written into the tile data, so that cell reads
                        // 0. Without a marker, start stays null.
                        if(id==START) { // Start location
                            start = new TileLocation(x,y);    
                        } else {
                            set(x, y, layer, id);
                        }
                    }
                }
            }
        }
        
        // This must run after every layer is loaded, because it reads layers 0 and 2. Translation
        // is still NONE here; setTranslation records the doors again as they face once turned.
        processDoors();
    }
    
    /**
     * Check if we want this template decorated. This will be determine by
     * whether the randomness lead to a viable space being created.
     * 
     * @return True if we want this template decorated
     */
    public boolean shouldDecorate() {
        return decorate;
    }

    /**
     * Set the translation being applied to this template
     * 
     * @param trans The translation applied to this template
     */
    public void setTranslation(Translation trans) {
        // When translation is not allowed, the call is ignored and the template keeps its current
        // translation.
        if (allowTranslate) {
            this.translation = trans;
            doors.clear();
            processDoors();
        }
    }

    /**
     * Work out where the exits for this room are
     */
    private void processDoors() {
        for (int x=0;x<getWidth();x++) {
            for (int y=0;y<getHeight();y++) {
                // Connectors are looked for only on layer 2.
                if (get(x,y,OBJECT_LAYER) == CONNECTOR) {
                    addDoor(x,y);
                }
            }
        }
    }
    
    /**
     * Add doors at the given location. Doors are places considered
     * to exist where non-solid tiles are present alongside a door
     * tile. This might be internal to the room 
     * 
     * @param x The x position to check for a door
     * @param y The y position to check for a door
     */
    private void addDoor(int x, int y) {
        // A neighbour off the map reads 0, so a connector on the edge counts as a door facing
        // outward. One connector can be listed under up to four directions.
        if (get(x,y-1,FLOOR_LAYER) == 0) {
            addDoor(DOOR_NORTH,x,y);
        }
        if (get(x,y+1,FLOOR_LAYER) == 0) {
            addDoor(DOOR_SOUTH,x,y);
        }
        if (get(x+1,y,FLOOR_LAYER) == 0) {
            addDoor(DOOR_EAST,x,y);
        }
        if (get(x-1,y,FLOOR_LAYER) == 0) {
            addDoor(DOOR_WEST,x,y);
        }
    }
    
    /**
     * Add a door at a given location on one of the four cardinal directions
     * 
     * @param dir The direction of the door to add
     * @param x The x position of the door
     * @param y The y position of the door
     */
    private void addDoor(int dir, int x, int y) {
        ArrayList<TileLocation> doors = this.doors.get(dir);
        if (doors == null) {
            doors = new ArrayList<TileLocation>();
            this.doors.put(dir, doors);
        }
        
        doors.add(new TileLocation(x,y));
    }
    
    /**
     * Get a list of the doors on a given side
     * 
     * @param dir The direction to retrieve doors on
     * @return A list of doors on the given side
     */
    public ArrayList<TileLocation> getDoors(int dir) {
        // An unknown direction gets an empty list that is stored as well. The returned list is the
        // template's own, so changes made by the caller stick.
        ArrayList<TileLocation> doors = this.doors.get(dir);
        if (doors == null) {
            doors = new ArrayList<TileLocation>();
            this.doors.put(dir, doors);
        }
        
        return doors;
    }
    
    /**
     * @see Tiled#get(int, int, int)
     */
    public int get(int x, int y, int layer) {
        // Reads outside getWidth() x getHeight() return 0 instead of throwing. The bounds check
        // uses the coordinates as passed, before translation.
        if (!validLocation(x,y)) {
            return 0;
        }
        
        // Coordinates are mapped through the current translation before indexing the stored,
        // untranslated data.
        int nx = translation.getX(this, x, y);
        int ny = translation.getY(this, x, y);
        
        return data[(nx+(ny*width))+(width*layer*height)];
    }
    
    /**
     * Set the tile at a given location
     * 
     * @param x The x position of the tile
     * @param y The y position of the tile
     * @param layer The layer to set the data on
     * @param tile The tile index of this space
     */
    private void set(int x, int y, int layer, int tile) {
        // Writes ignore translation and silently drop out-of-range positions.
        if (!validLocation(x,y)) {
            return;
        }
        
        data[(x+(y*width))+(width*layer*height)] = tile;
    }
    
    /**
     * Check if a given location is within the bounds of the template
     * 
     * @param x The x position to check
     * @param y The x position to check
     * @return True if the location is on the template
     */
    private boolean validLocation(int x, int y) {
        if (x < 0) {
            return false;
        }
        if (y < 0) {
            return false;
        }
        if (x >= getWidth()) {
            return false;
        }
        if (y >= getHeight()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Get the position of the start location
     * 
     * @return The position of the start location
     */
    public TileLocation getStart() {
        // The start is stored untranslated. The translation maps a turned location to a stored
        // one, so the turned location that maps onto the start is looked for.
        for (int x=0;x<getWidth();x++) {
            for (int y=0;y<getHeight();y++) {
                if ((translation.getX(this, x, y) == start.getX()) && (translation.getY(this, x, y) == start.getY())) {
                    return new TileLocation(x, y);
                }
            }
        }
        return null;
    }
    
    /**
     * Get the width of the template
     * 
     * @return The width of the template
     */
    public int getWidth() {
        return quarterTurned() ? height : width;
    }
    
    /**
     * Get the height of the template
     * 
     * @return The height of the template
     */
    public int getHeight() {
        return quarterTurned() ? width : height;
    }
    
    /**
     * Check if the template is turned a quarter either way, which swaps its width and height
     * 
     * @return True if the translation is ROT90 or ROT270
     */
    private boolean quarterTurned() {
        return (translation == Translation.ROT90) || (translation == Translation.ROT270);
    }

    /**
     * Get a randomly picked door
     * 
     * @param random The random to use
     * @param type The direction to get the door from
     * @return A randomly picked door
     */
    public TileLocation getRandomDoor(Random random, int type) {
        // Returns null when no door is listed under that direction. The doors were recorded under
        // the current translation, so the location is already turned.
        ArrayList<TileLocation> doors = getDoors(type);
        if (doors.size() == 0) {
            return null;
        }
        return doors.get(random.nextInt(doors.size()));
    }
}
