package org.newdawn.spodsquad.ui.dialogs;

import org.newdawn.spodsquad.ui.ButtonBar;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.Spacer;
import org.newdawn.spodsquad.ui.TextBlock;

/**
 * A yes/no confirmation dialog
 */
public class ConfirmDialog extends Dialog {
	/** The index of the yes option in the returned values */
	public static final int YES = 0;
	/** The index of the no option in the returned values */
	public static final int NO = 1;

	/**
	 * Creates a new confirm dialog populated with a message and inform the
	 * listener when a button option is selected
	 * 
	 * @param title
	 *            The title for the dialog
	 * @param text
	 *            The text of the message to ask they player
	 * @param listener
	 *            The listener to be notified of button selections
	 */
	public ConfirmDialog(String title, String text, ButtonBarListener listener) {
		super(title,400,300);
		
		addComponent(new Spacer(40));
		
		TextBlock block = new TextBlock(text);
		addComponent(block);
		
		// Index 1 is the NO button, so NO starts preselected. YES and NO must be added in this
		// order so the button positions match the YES and NO constants.
		ButtonBar options = new ButtonBar(listener,1);
		options.addOption("YES");
		options.addOption("NO");
		addComponent(options);
	}

}
