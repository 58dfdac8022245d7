package org.newdawn.spodsquad.effects;

import org.newdawn.spodsquad.MapRenderer;
import org.newdawn.spodsquad.Resources;

/**
 * An effect that displays a floating bit of text 
 *
 */
public class FloatingTextEffect implements Effect {
	/** The text displayed when something is miss */
	private final static String MISS = "MISS";
	/** The distance the text floats upwards */
	private final static float FLOAT_DISTANCE = 20;
	/** The x position of the text */
	private float x;
	/** The y position of the text */
	private float y;
	/** The text value to display */
	private String value;
	/** The half width of the text */
	private int halfStringWidth;
	/** The current offset in the trave */
	private float offset;
	/** True if the text is green */
	private boolean green;
	
	/**
	 * Create a new floating text effect
	 * 
	 * @param x The x position of the text
	 * @param y The y position of the text
	 * @param value The text to display
	 */
	public FloatingTextEffect(float x, float y, String value) {
		// handles the case when nothings damaged the player / 'monster' but it
		// attacks.
		if (value.equals("0")) {
			// Checked before the minus sign is stripped, so "-0" shows as a green "0", not MISS.
			value = MISS;
		}
		
		// simple hach to handle negative values being treated as healing
		if (value.startsWith("-")) {
			value = value.substring(1);
			green = true;
		}
		
		this.value = value;
		this.x = x;
		this.y = y;
		
		// Measured after value is rewritten, so the centring fits the text actually shown.
		halfStringWidth = (int) (Resources.FONT.getWidth(value) / 2);
	}
	
	@Override
	public void draw(MapRenderer renderer) {
		// Adding half a tile centres the text on the tile.
		int finalX = renderer.getScreenX(x + 0.5f);
		int finalY = renderer.getScreenY(y);
		
		if (value.equals(MISS)) {
			Resources.FONT.setColor(1,1,0,0.9f);
		} else {
			if (green) {
				Resources.FONT.setColor(0,1,0,0.9f);
			} else {
				Resources.FONT.setColor(1,0,0,0.9f);
			}
		}
		
		Resources.FONT.draw(value, finalX- halfStringWidth, finalY - offset);
		
		// Reset to white so later draws with the shared font are not tinted.
		Resources.FONT.setColor(1,1,1,1);
	}

	@Override
	public boolean update() {
		// Rising 0.4 per update, it finishes after about 50 updates, and it blocks the tick only
		// for roughly the first 10.
		offset+= 0.4;
		
		return offset > FLOAT_DISTANCE;
	}

	@Override
	public boolean blocksTick() {
		return offset < 4;
	}
}
