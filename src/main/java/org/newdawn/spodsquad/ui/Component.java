package org.newdawn.spodsquad.ui;

/**
 * A component that could be in a dialog
 *
 */
public interface Component {
	/**
	 * Draw this component
	 * 
	 * @param dialog The dialog contain thsi component
	 * @param y The y position the component should be drawn at
	 * @return The new y position
	 */
	public int draw(Dialog dialog, int y);
	
	/**
	 * Indicate if the mouse was pressed with this component
	 * 
	 * @param dialog The dialog contain thsi component
	 * @param x The x position of the mouse relevant to the component
	 * @param y The y position of the mouse relevant to the component
	 */
	public void mouseDown(Dialog dialog, int x, int y);
	
	/**
	 * Indicate that the default action of this dialog was fired. The way
	 * the dialog failed/closed depends on the component.
	 */
	public void fireDefault();
}
