package org.newdawn.gdx;

/**
 * A list of the axis supported by the controller library
 */
public enum Axis {
	/** The left stick x axis */
	AXIS_LS_X,
	/** The left stick y axis */
	AXIS_LS_Y,
	/** The right stick x axis */
	AXIS_RS_X, 
	/** The right stick y axis */
	AXIS_RS_Y
}
