package org.newdawn.spodsquad.ui.dialogs;

import org.newdawn.spodsquad.ui.ButtonBar;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.Spacer;
import org.newdawn.spodsquad.ui.TextBlock;

/**
 * A dialog displaying a multi-option message to the user
 */
public class MessageDialog extends Dialog {

	/**
	 * Create a new dialog displaying some text
	 * 
	 * @param title The title to be displayed
	 * @param message The message to be put in the dialog
	 * @param listener The listener to be notified when the button is pressed
	 */
	public MessageDialog(String title, String message, ButtonBarListener listener) {
		// This uses the same 400 by 300 size as the constructor that takes options.
		this(title,message,listener,400,300);
	}
	
	/**
	 * Create a new dialog displaying some text
	 * 
	 * @param title The title to be displayed
	 * @param message The message to be put in the dialog
	 * @param listener The listener to be notified when the button is pressed
	 * @param width The width of the dialog
	 * @param height The height of the dialog
	 */
	public MessageDialog(String title, String message, ButtonBarListener listener, int width, int height) {
		super(title,width,height);
		
		addComponent(new Spacer(40));
		
		TextBlock block = new TextBlock(message);
		addComponent(block);
		
		// There is a single OK button, preselected at index 0.
		ButtonBar options = new ButtonBar(listener,0);
		options.addOption("OK");
		addComponent(options);
	}
	
	/**
	 * Create a new dialog displaying some text
	 * 
	 * @param title The title to be displayed
	 * @param message The message to be put in the dialog
	 * @param options The various options select list.
	 * @param listener The listener to be notified when the button is pressed
	 */
	public MessageDialog(String title, String message, String[] options, ButtonBarListener listener) {
		// This variant always uses 400 by 300 and takes no size arguments.
		super(title,400,300);
		
		addComponent(new Spacer(40));
		
		TextBlock block = new TextBlock(message);
		addComponent(block);
		
		// Index 0 preselects the first option. Buttons appear in array order, so positions match
		// array indices.
		ButtonBar opts = new ButtonBar(listener,0);
		for (int i=0;i<options.length;i++) {
			opts.addOption(options[i]);
		}
		addComponent(opts);
	}
}
