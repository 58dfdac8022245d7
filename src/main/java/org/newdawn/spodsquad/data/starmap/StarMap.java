package org.newdawn.spodsquad.data.starmap;

import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.util.ArrayList;

import org.newdawn.gdx.internal.Files;
import org.newdawn.spodsquad.TranslationService;

/**
 * A representation of a star map
 *
 */
public class StarMap {
	/** The list of locations on this star map */
	private ArrayList<StarMapLocation> locations = new ArrayList<StarMapLocation>();
	
	/**
	 * Create a new star map, loading the locations from the star map XML
	 * 
	 */
	public StarMap() {
		// The tree is passed to TranslationService before any attribute is read, so every location
		// sees whatever changes it makes.
		String xml = "starmap.xml";
		
		try {
			XmlReader reader = new XmlReader();
			XmlReader.Element element = reader.parse(Files.get(xml));
			TranslationService.translate(xml, element);
			
			// Each child of the root becomes one location, in document order; getLocation(int)
			// indexes follow this order.
			for (int i=0;i<element.getChildCount();i++) {
				XmlReader.Element loc = element.getChild(i);
				// x, y, type, name, zone, desc and home have no default, so libGDX throws if one
				// is missing; tileset falls back to "" and active to true.
				float x = loc.getFloat("x");
				float y = loc.getFloat("y");
				String type = loc.get("type");
				String name = loc.get("name");
				String zone = loc.get("zone");
				String desc = loc.get("desc");
				String home = loc.get("home");
				String tileset = loc.get("tileset", "");
				boolean active = loc.getBoolean("active", true);
				
				// 0 matches no TYPE_ constant, so it marks a type string that matched none; the
				// match is exact and case-sensitive.
				int typeId = 0;
				if (type.equals("STATION_1")) {
					typeId = StarMapLocation.TYPE_STATION_1;
				}
				if (type.equals("STATION_2")) {
					typeId = StarMapLocation.TYPE_STATION_2;
				}
				if (type.equals("SMALL_PLANET")) {
					typeId = StarMapLocation.TYPE_SMALL_PLANET;
				}
				if (type.equals("LARGE_PLANET")) {
					typeId = StarMapLocation.TYPE_LARGE_PLANET;
				}
				if (type.equals("RING_PLANET")) {
					typeId = StarMapLocation.TYPE_RING_PLANET;
				}
				if (type.equals("HUGE_PLANET")) {
					typeId = StarMapLocation.TYPE_HUGE_PLANET;
				}
				if (type.equals("OLD_PLANET")) {
					typeId = StarMapLocation.TYPE_OLD_PLANET;
				}
				if (type.equals("MOON_PLANET")) {
					typeId = StarMapLocation.TYPE_MOON_PLANET;
				}
				if (type.equals("ASTEROID_PLANET")) {
					typeId = StarMapLocation.TYPE_ASTEROID_PLANET;
				}
				if (type.equals("STATION_3")) {
					typeId = StarMapLocation.TYPE_STATION_3;
				}
				if (type.equals("STATION_4")) {
					typeId = StarMapLocation.TYPE_STATION_4;
				}
				
				// One unknown type aborts the whole load rather than skipping that entry.
				if (typeId == 0) {
					throw new RuntimeException("Failed to read star map, invalid type: "+type);
				}
				
				locations.add(new StarMapLocation(x,y,typeId,name,zone,desc,home,active,tileset));
			}
		} catch (IOException e) {
			// Wrapped unchecked so the constructor declares no checked exception.
			throw new RuntimeException("Failed to parse map object XML: "+xml, e);
		}
	}
	
	/**
	 * Get the number of location in the star map
	 * 
	 * @return The number of locations in the star map
	 */
	public int getCount() {
		return locations.size();
	}
	
	/**
	 * Get the location held in this map at the given index
	 * 
	 * @param i The index of the location to retrieve
	 * @return The location held in this map at the given index
	 */
	public StarMapLocation getLocation(int i) {
		return locations.get(i);
	}
	
	/**
	 * Get the location with the given zone name
	 * 
	 * @param zone The name of the zone to look up
	 * @return The zone detail or null if none matches
	 */
	public StarMapLocation getLocation(String zone) {
		// Linear scan; with duplicate zones the first in document order wins, and a null argument
		// matches nothing.
		for (int i=0;i<locations.size();i++) {
			if (locations.get(i).getZone().equals(zone)) {
				return locations.get(i);
			}
		}
		
		return null;
	}
}
