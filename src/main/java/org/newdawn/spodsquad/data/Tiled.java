package org.newdawn.spodsquad.data;

/**
 * Data containing - basic tiled based definitions
 *
 */
public interface Tiled {
	/** The number of layers */
	public static final int LAYERS = 4;
	/** The floor layer */
	public static final int FLOOR_LAYER = 0;
	/** The wall layer */
	public static final int WALL_LAYER = 1;
	/** The object layer (inside things) */
	public static final int OBJECT_LAYER = 2;
	/** The top layer (outdoor roofs etc) */
	public static final int TOP_LAYER = 3;

	/** The start item type */
	public static final int START = 73;
}
