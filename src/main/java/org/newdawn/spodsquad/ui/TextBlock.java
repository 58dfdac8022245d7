package org.newdawn.spodsquad.ui;

import org.newdawn.gdx.Font;
import org.newdawn.spodsquad.Resources;

/**
 * A UI component the handles the creation of text blocks
 * 
 * 
 */
public class TextBlock implements Component {
	/** The text to be displayed */
	private String text;
	/* The font to be used to draw the text */
	private Font font;

	/**
	 * Create a new text block.
	 * 
	 * @param text The text to be displayed.
	 */
	public TextBlock(String text) {
		// Uses the default game font.
		this(text, Resources.FONT);
	}

	/**
	 * Create a new text block.
	 * 
	 * @param text The text to be displayed.
	 * @param font The font used to draw the text.
	 */
	public TextBlock(String text, Font font) {
		this.text = text;
		this.font = font;
	}
	
	/**
	 * Set the text displayed by this text block.
	 * 
	 * @param text The text to display
	 */
	public void setText(String text) {
		// Takes effect on the next draw, since the wrapped height is recomputed every frame.
		this.text = text;
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#draw(org.newdawn.spodsquad.ui.Dialog, int)
	 */
	public int draw(Dialog dialog, int y) {
		Rectangle rect = dialog.getContentArea();
		
		// The wrapped text's drawn height plus an 8-pixel gap; a reported height of 36 moves the
		// next component to y + 44.
		return y + font.drawWrapped(text, rect.getX(), rect.getY() + y, rect.getWidth()) + 8;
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
