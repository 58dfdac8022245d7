package org.newdawn.gdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * A font that is drawn with an outline around the font
 */
public class OutlinedFont extends Font {
	/** The font used to draw the text */
	private Font font;
	/** The width of the outline to draw */
	private int offset;

	/**
	 * Create a new outline font
	 * 
	 * @param font
	 *            The font to draw with
	 * @param offset
	 *            The width of the outline to draw around the font
	 */
	public OutlinedFont(Font font, int offset) {
		// The inherited bitmap is left null. Every call used for drawing goes through the wrapped
		// font instead.
		super(null,0);
		this.font = font;
		this.offset = offset;
	}

	/**
	 * @see Font#draw(String, float, float)
	 */
	public void draw(String string, float x, float y) {
		// draw border
		// The color is copied, since the wrapped font may hand back an object that later calls
		// change.
		Color prev = new Color(font.getColor());
		// The outline is four black copies shifted diagonally by offset. With offset 2 they sit at
		// x-2/y-2, x+2/y-2, x-2/y+2 and x+2/y+2.
		font.setColor(0, 0, 0, 1);
		font.draw(string, x - offset, y - offset);
		font.draw(string, x + offset, y - offset);
		font.draw(string, x - offset, y + offset);
		font.draw(string, x + offset, y + offset);

		// draw font
		font.setColor(prev.r, prev.g, prev.b, prev.a);
		font.draw(string, x, y);
	}

	/**
	 * @see Font#drawWrapped(String, float, float, float)
	 */
	public int drawWrapped(String string, float x, float y, float width) {
		return drawWrapped(string, x, y, width, BitmapFont.HAlignment.LEFT);
	}

	/**
	 * @see Font#drawWrapped(String, float, float, float, BitmapFont.HAlignment)
	 */
	public int drawWrapped(String string, float x, float y, float width,
			BitmapFont.HAlignment align) {
		// draw border
		Color prev = new Color(font.getColor());
		font.setColor(0, 0, 0, 1);
		font.drawWrapped(string, x - offset, y - offset, width, align);
		font.drawWrapped(string, x + offset, y - offset, width, align);
		font.drawWrapped(string, x - offset, y + offset, width, align);
		font.drawWrapped(string, x + offset, y + offset, width, align);

		// draw font
		font.setColor(prev.r, prev.g, prev.b, prev.a);
		// The height returned comes only from the final, unshifted pass. The border copies do not
		// add to it.
		return font.drawWrapped(string, x, y, width, align);
	}

	/**
	 * @see Font#drawCentered(String, float, float, float)
	 */
	public void drawCentered(String string, float x, float y, float width) {
		// This is overridden so that centered text goes through the outlined drawWrapped above.
		drawWrapped(string, x, y, width, BitmapFont.HAlignment.CENTER);
	}

	/**
	 * @see Font#getWidth(String)
	 */
	public float getWidth(String text) {
		// The width is that of the plain text; the outline's extra 2 * offset is not included.
		return font.getWidth(text);
	}

	/**
	 * @see Font#setColor(float, float, float, float)
	 */
	public void setColor(float r, float g, float b, float a) {
		font.setColor(r, g, b, a);
	}

	/**
	 * @see Font#getColor()
	 */
	public Color getColor() {
		return font.getColor();
	}
}
