package org.newdawn.spodsquad.ui;

/**
 * A spacer just hole a hole in the UI layout
 * 
 * 
 */
public class Spacer implements Component {
	/** The size of the spacing */
	private int space;
	
	/**
	 * Create a new spacer component
	 * 
	 * @param space The size of the spacing
	 */
	public Spacer(int space) {
		// Nothing is drawn; draw only moves the layout position down by this many pixels, so zero
		// adds no gap.
		this.space = space;
	}
	
	/**
	 * @see org.newdawn.spodsquad.ui.Component#draw(org.newdawn.spodsquad.ui.Dialog, int)
	 */
	public int draw(Dialog dialog, int y) {
		// nothing here
		return space + y;
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#mouseDown(org.newdawn.spodsquad.ui.Dialog, int, int)
	 */
	public void mouseDown(Dialog dialog, int x, int y) {
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#fireDefault()
	 */
	public void fireDefault() {
	}

}
