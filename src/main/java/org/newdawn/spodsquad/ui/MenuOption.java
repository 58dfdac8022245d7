package org.newdawn.spodsquad.ui;

import org.newdawn.spodsquad.Resources;

/**
 * A single option in a menu
 * 
 * 
 */
public class MenuOption implements Component {
	/** The label presented as part of this option */
	private String label;
	/** The tag assigned to this option (optional) */
	private int tag;
	/** The listener to notify if an option is chosen */
	private MenuListener listener;
	
	/**
	 * Create a new menu option.
	 * 
	 * @param label The label presented to the user
	 * @param tag The tag presented to listeners
	 * @param listener The listener to notify if an option is selected
	 */
	public MenuOption(String label, int tag, MenuListener listener) {
		this.label = label;
		this.tag = tag;
		this.listener = listener;
	}
	
	/**
	 * @see org.newdawn.spodsquad.ui.Component#draw(org.newdawn.spodsquad.ui.Dialog, int)
	 */
	public int draw(Dialog dialog, int y) {
		Rectangle rect = dialog.getContentArea();
		
		// Centres the label; with a 300-wide area and a 100-wide label it starts at 100.
		int xp = (int) (rect.getWidth() - Resources.BIGFONT.getWidth(label)) / 2;
		// The background bar is inset 5 pixels on each side and is 50 pixels high.
		Resources.UI.draw(rect.getX() + 5, rect.getY() + y, rect.getWidth() - 10, 50, 3);
		Resources.BIGFONT.draw(label, rect.getX() + xp, rect.getY() + y + 10);
		
		// Advances 60 pixels: the 50-pixel bar plus a 10-pixel gap.
		return y + 60;
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#fireDefault()
	 */
	public void fireDefault() {
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#mouseDown(org.newdawn.spodsquad.ui.Dialog, int, int)
	 */
	public void mouseDown(Dialog dialog, int x, int y) {
		// Any click on the option selects it; the click position is ignored.
		listener.menuSelected(label, tag);
	}

}
