package org.newdawn.spodsquad.data.generator;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.ArrayList;

/**
 * A description of a level 
 *
 */
public class LevelSpec {
    /** The number of monsters to attempt to add */
    private int monsterCount; 
    /** THe number of rooms to create */
    private int rooms;
    /** The number of keys to create */
    private int keys;
    /** The sprites layout to use */
    private String sprites;
    /** The amount of noise to apply walls */
    private int wallNoise;
    /** The amount of noise to apply decor */
    private int decorNoise;
    /** The amount of noise to apply objects */
    private int objectNoise;
    /** The number of items to randomly place */
    private int maxItems;
    /** The chance of placing an item */
    private int itemChance;
    /** TRUE if stairs up can be created */
    private boolean upallowed;
    
    /** Data about the random monsters */
    private ArrayList<MonsterSpec> monsters = new ArrayList<MonsterSpec>();
    /** Data about the random items */
    private ArrayList<RandomItemSpec> items = new ArrayList<RandomItemSpec>();
    
    /** The configuration for any transporter placed on the level */
    private Transporter transporter;
    
    /**
     * Create a level spec from an XML element
     * 
     * @param element The element describing the level spec
     *  using <level></level> tags
     */
    public LevelSpec(Element element) {
        // These attributes have no default, so a level element missing any of them, or holding a
        // non-integer value, fails here and no spec is built.
        rooms = Integer.parseInt(element.getAttribute("rooms"));
        keys = Integer.parseInt(element.getAttribute("keys"));
        monsterCount = Integer.parseInt(element.getAttribute("monsterCount"));
        sprites = element.getAttribute("sprites");
        wallNoise = Integer.parseInt(element.getAttribute("wallNoise"));
        decorNoise = Integer.parseInt(element.getAttribute("decorNoise"));
        objectNoise = Integer.parseInt(element.getAttribute("objectNoise"));
        // When absent, maxItems is 0 and itemChance is 100, so a level with neither attribute
        // places no random items.
        maxItems = Integer.parseInt(element.getAttribute("maxItems","0"));
        itemChance = Integer.parseInt(element.getAttribute("itemChance","100"));
        // Stairs up are refused unless the element explicitly sets upallowed to true.
        upallowed = element.getBoolean("upallowed", false);
        
        // Only the first transporter child is read; with none, transporter stays null and
        // getTransporter returns null.
        Element trans = element.getChildByName("transporter");
        if (trans != null) {
            transporter = new Transporter(trans);
        }
        
        // Monster and item entries are kept in document order, and each one becomes a separate
        // weighted entry even if an id repeats.
        Array<Element> mons = element.getChildrenByName("monster");
        for (int i=0;i<mons.size;i++) {
            monsters.add(new MonsterSpec(mons.get(i)));
        }
        
        Array<Element> it = element.getChildrenByName("item");
        for (int i=0;i<it.size;i++) {
            items.add(new RandomItemSpec(it.get(i)));
        }
    }
    
    /**
     * Check if we should allow up transporters on this level
     * 
     * @return True if we should allow the placement of up transporters
     */
    public boolean getUpAllowed() {
        return upallowed;
    }
    
    /**
     * Get the chance of placing an item
     * 
     * @return The % chance of placing an item out of 100
     */
    public int getItemChance() {
        return itemChance;
    }
    
    /**
     * Get the configuration to use when creating any transporter on the level
     * 
     * @return The configuration to use when creating any transporter on the level
     */
    public Transporter getTransporter() {
        // May be null when the level element had no transporter child.
        return transporter;
    }
    
    /**
     * Apply the item creation information to a generator
     * 
     * @param generator The generator to which to apply this spec
     */
    public void applyItems(Generator generator) {
        // Each entry is handed to the generator with its own weight; an empty list adds nothing.
        for (int i=0;i<items.size();i++) {
            generator.addItem(items.get(i).id, items.get(i).weight);
        }
    }
    
    /**
     * Apply the monster creation information to a generator
     * 
     * @param generator The generator to which to apply this spec
     */
    public void applyMonsters(Generator generator) {
        // Same as applyItems: one addMonster call per monster element, in document order.
        for (int i=0;i<monsters.size();i++) {
            generator.addMonster(monsters.get(i).id, monsters.get(i).weight);
        }
    }

    /**
     * Get the number of rooms to create
     * 
     * @return The number of rooms to create
     */
    public int getRoomCount() {
        return rooms;
    }

    /**
     * Get hte different to apply to objects
     * 
     * @return The different to apply to objects
     */
    public int getObjectNoise() {
        return objectNoise;
    }
    
    /**
     * get the number of monsters to attemt to create
     * 
     * @return The number of monsters to attemt to create
     */
    public int getMonsterCount() {
        return monsterCount;
    }

    /**
     * get the different to apply to walls
     * 
     * @return The different to apply to walls
     */
    public int getWallNoise() {
        return wallNoise;
    }
    
    /**
     * get the different to apply to decor tiles
     * 
     * @return The different to apply to decor tiles
     */
    public int getDecorNoise() {
        return decorNoise;
    }

    /**
     * Get the max number of items to create
     * 
     * @return The max number of items to create
     */
    public int getMaxItems() {
        return maxItems;
    }
    
    /**
     * The sprites layout to use
     * 
     * @return The sprites layout to use
     */
    public String getSprites() {
        return sprites;
    }

    /**
     * Details of a monster creation
     *
     */
    private static class MonsterSpec {
        /** The monster id to create */
        private String id;
        /** The weighting for this monster creation */
        private int weight;

        /**
         * Create a new monster spec from an xml element
         * 
         * @param element The element describing the creation of the monster
         */
        public MonsterSpec(Element element) {
            // Both attributes are required; a missing or non-integer weight fails while the
            // enclosing LevelSpec is still being built.
            id = element.getAttribute("id");
            weight = Integer.parseInt(element.getAttribute("weight"));
        }
    }

    /**
     * Details of a item creation
     *
     */
    private static class RandomItemSpec {
        /** The item id to create */
        private String id;
        /** The weighting for this item creation */
        private int weight;

        /**
         * Create a new item spec from an xml element
         * 
         * @param element The element describing the creation of the item
         */
        public RandomItemSpec(Element element) {
            // Both attributes are required, as for MonsterSpec.
            id = element.getAttribute("id");
            weight = Integer.parseInt(element.getAttribute("weight"));
        }
    }
    
    /**
     * Details how up transporters are to be created
     *
     */
    private static class Transporter {
        public Transporter(Element element) {
            // placeholder
        }
    }
}
