package org.newdawn.spodsquad.data;

/**
 * A set of static map objects loaded from a tile map
 *
 */
public class MapObjects {

}
