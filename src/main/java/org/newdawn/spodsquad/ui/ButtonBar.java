package org.newdawn.spodsquad.ui;

import java.util.ArrayList;

import org.newdawn.spodsquad.Resources;

/**
 * A bar of buttons displayed at the bottom of a dialog
 *
 */
public class ButtonBar implements Component {
	/** The listener to be inform on button selection */
	private ButtonBarListener listener;
	/** The buttons present */
	private ArrayList<String> options = new ArrayList<String>();
	/** The currently selected button */
	private int selected = 0;
	/** The display width for each button */
	private int buttonWidth;
	/** True if the buttons are fixed to the base of the dialog */
	private boolean fixedBottom;
	/** The index of the default button or a negative value for none */
	private int defaultButton;
	/** The distance from the top of this component down to the buttons */
	private int buttonsTop;
	
	/**
	 * Create a new bar of buttons
	 * 
	 * @param listener The listener to be inform on button selection
	 * @param fixedBottom True if the buttons should be fixed to the base of the dialog
	 * @param defaultButton The index of the button that is used as default
	 */
	public ButtonBar(ButtonBarListener listener, boolean fixedBottom, int defaultButton) {
		this.listener = listener;
		this.fixedBottom = fixedBottom;
		this.defaultButton = defaultButton;
	}
	
	/**
	 * Create a new bar of buttons
	 * 
	 * @param listener The listener to be inform on button selection
	 * @param defaultButton The index of the button that is used as default
	 */
	public ButtonBar(ButtonBarListener listener, int defaultButton) {
		this(listener, true, defaultButton);
	}
	
	/**
	 * Add a new buttons option to the bar
	 * 
	 * @param option The label for the new button
	 */
	public void addOption(String option) {
		options.add(option);
	}
	
	/**
	 * Get the selected index of the button
	 * 
	 * @return The selected index of the button
	 */
	public int getSelected() {
		return selected;
	}

	@Override
	public int draw(Dialog dialog, int y) {
		if (options.size() == 0) {
			return y;
		}
		
		Rectangle rect = dialog.getContentArea();
		int count = options.size();
		// Even split by integer division; the remainder is left empty on the right. For example,
		// 500px and 3 buttons give 166px each with 2px spare.
		buttonWidth = dialog.getContentArea().getWidth() / count;
		
		if (fixedBottom) {
			// A fixed bar ignores the incoming y and sits 48px above the bottom of the content
			// area, leaving a gap above it that takes no clicks.
			buttonsTop = rect.getHeight() - 48 - y;
			y = rect.getHeight() - 48;
		}
		
		for (int x=0;x<options.size();x++) {
			int xp = dialog.getContentArea().getX() + (buttonWidth * x);
			
			// Only non-fixed bars highlight the selected button; fixed bars always use the plain
			// style.
			if (fixedBottom || (selected != x)) {
				Resources.UI.draw(xp+4, rect.getY()+y, (buttonWidth - 8),48, 3);
			} else {
				Resources.UI.draw(xp+4, rect.getY()+y, (buttonWidth - 8),48, 24);
			}
			String label = options.get(x);
			int labelOffset = (int) ((buttonWidth - 8 - Resources.BIGFONT.getWidth(label)) / 2);
			// A multi-word label is drawn one word per line, 22px apart. The first line moves up
			// to make room.
			String[] lines = label.split(" ");
			int offset = 8;
			if (lines.length > 1) {
				offset = -3;
			}
			
			for (int lineIndex=0;lineIndex<lines.length;lineIndex++) {
				Resources.BIGFONT.drawCentered(lines[lineIndex], xp, rect.getY() + y + offset + (lineIndex*22),buttonWidth);
			}
		}
		
		// For fixed bars this is the content bottom, not the y passed in.
		y+=48;
		
		return y;
	}

	@Override
	public void mouseDown(Dialog dialog, int x, int y) {
		// buttonWidth is set in draw, so draw must have run before clicks arrive; x is relative to
		// the content area.
		int button = (x / buttonWidth);
		
		if ((y >= buttonsTop) && (button < options.size())) {
			if (!fixedBottom) {
				selected = button;
			}
			listener.buttonPressed(options.get(button), button);
		}
	}

	@Override
	public void fireDefault() {
		// A negative index disables the default. Otherwise it must be less than the number of
		// options added.
		if (defaultButton >= 0) {
			listener.buttonPressed(options.get(defaultButton), defaultButton);
		}
	}
}
