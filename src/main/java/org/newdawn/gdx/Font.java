package org.newdawn.gdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.newdawn.gdx.internal.CurrentBatch;
import org.newdawn.gdx.internal.Files;

/**
 * A simple representation of a font
 */
public class Font {
	/** The bitmap font to render with */
	private BitmapFont bitmap;
	/** The size of the font, used for calculating position */
	private int size;

	/**
	 * Create a new font from a given bitmap font.
	 * 
	 * @param font
	 *            The bitmap font to render with
	 * @param size
	 *            The size of the font to generate for
	 */
	public Font(BitmapFont font, int size) {
		bitmap = font;
		this.size = size;
	}

	/**
	 * Create a new font from a given reference
	 * 
	 * @param ref
	 *            A reference to the font file
	 */
	public Font(String ref) {
		// This constructor leaves size at 0, so draw and drawWrapped add no downward shift. The
		// true argument flips glyphs for the y-down camera set up by StateBasedGame.
		bitmap = new BitmapFont(Files.get(ref), true);
	}

	/**
	 * Draw some text at a particular location. The text will be shown in the
	 * color last specified
	 * 
	 * @param string
	 *            The string to draw on the screen
	 * @param x
	 *            The x co-ordinate of the top left of the string
	 * @param y
	 *            The y co-ordinate of the top left of the string
	 */
	public void draw(String string, float x, float y) {
		// Text is pushed down by size / 2.5; with a size of 20 it moves 8 units.
		y += size / 2.5f;
		string = Properties.unescapeJava(string);
		string = string.toUpperCase();
		bitmap.draw(CurrentBatch.get(), string, x, y);
	}

	/**
	 * Draw some wrapped text at a particular location
	 * 
	 * @param string
	 *            The string to draw on the screen
	 * @param x
	 *            The x co-ordinate of the top left of the string
	 * @param y
	 *            The y co-ordinate of the top left of the string
	 * @param width
	 *            The width at which to wrap text on
	 * @return The total height of the rendered text
	 */
	public int drawWrapped(String string, float x, float y, float width) {
		return drawWrapped(string, x, y, width, BitmapFont.HAlignment.LEFT);
	}

	/**
	 * Draw some wrapped text at a particular location
	 * 
	 * @param string
	 *            The string to draw on the screen
	 * @param x
	 *            The x co-ordinate of the top left of the string
	 * @param y
	 *            The y co-ordinate of the top left of the string
	 * @param width
	 *            The width at which to wrap text on
	 * @param align
	 *            The alignment to apply to the drawing
	 * @return The total height of the rendered text
	 */
	public int drawWrapped(String string, float x, float y, float width,
			BitmapFont.HAlignment align) {
		y += size / 2.5f;

		int h = 0;
		// The text is split on the literal two characters ^n; the caret is escaped because split
		// takes a regex. Trailing empty pieces are dropped, so "A^n" gives one line, while ""
		// still gives one empty line.
		String[] lines = string.split("\\^n");
		for (int i = 0; i < lines.length; i++) {
			// an empty line is drawn as a single space
			if (lines[i].length() == 0) {
				lines[i] = " ";
			}
			lines[i] = Properties.unescapeJava(lines[i]);
			lines[i] = lines[i].toUpperCase();

			BitmapFont.TextBounds bounds = bitmap.drawWrapped(CurrentBatch.get(),
					lines[i], x, y + h, width, align);
			// h is an int, so each line's height is truncated as it is added. Heights of 18.7 and
			// 18.7 give 18, then 36, not 37.4.
			h += bounds.height;
		}

		// The result is the sum of the line heights, in the same units as y.
		return h;
	}

	/**
	 * Draw some wrapped text at a particular location centered on the text
	 * 
	 * @param string
	 *            The string to draw on the screen
	 * @param x
	 *            The x co-ordinate of the top left of the string
	 * @param y
	 *            The y co-ordinate of the top left of the string
	 * @param width
	 *            The width at which to wrap text on
	 */
	public void drawCentered(String string, float x, float y, float width) {
		drawWrapped(string, x, y, width, BitmapFont.HAlignment.CENTER);
	}

	/**
	 * Get the width of some text in this font
	 * 
	 * @param string
	 *            The string to calculate width for
	 * @return The width of the string
	 */
	public float getWidth(String string) {
		// The same unescape and upper-case steps as draw are applied, so the measured text matches
		// what is drawn.
		string = Properties.unescapeJava(string);
		string = string.toUpperCase();
		BitmapFont.TextBounds bounds = bitmap.getBounds(string);
		return bounds.width;
	}

	/**
	 * Change the color in which text will be drawn
	 * 
	 * @param r
	 *            The red component of the color to draw with
	 * @param g
	 *            The green component of the color to draw with
	 * @param b
	 *            The blue component of the color to draw with
	 * @param a
	 *            The alpha component of the color to draw with
	 */
	public void setColor(float r, float g, float b, float a) {
		bitmap.setColor(r, g, b, a);
	}

	/**
	 * Get the color currently used for drawing
	 * 
	 * @return The color currently used for drawing
	 */
	public Color getColor() {
		return bitmap.getColor();
	}
}
