package org.newdawn.spodsquad.ui.dialogs;

import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.ui.ButtonBar;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.ProfilePanel;
import org.newdawn.spodsquad.ui.Spacer;
import org.newdawn.spodsquad.ui.TextBlock;

/**
 * A dialog displayed an actors face and text
 */
public class ConversationDialog extends Dialog {
	/**
	 * Create a new dialog for displayed the actor conversation 
	 * 
	 * @param actor The actor being displayed
	 * @param name The name of the actor to be displayed
	 * @param role The role of the actor to be displayed
	 * @param text The text to be displayed
	 * @param options The various selectable options for the end of the conversation
	 * @param listener The listener to be notified of the selected option
	 * @param defaultOption The option that should be selected by default
	 */
	public ConversationDialog(Actor actor, String name, String role, String text, String[] options, ButtonBarListener listener, int defaultOption) {
		// The title is taken from the actor itself at a fixed 500 by 400 size. The name argument
		// only fills the profile panel, so it can differ from the title.
		this(actor.getName(), 500,400,actor,name,role,text,options,listener,defaultOption);
	}
	
	/**
	 * Create a new dialog for displayed the actor conversation 
	 * 
	 * @param title The title of the dialog
	 * @param width The width of the dialog
	 * @param height The height of the dialog
	 * @param actor The actor being displayed
	 * @param name The name of the actor to be displayed
	 * @param role The role of the actor to be displayed
	 * @param text The text to be displayed
	 * @param options The various selectable options for the end of the conversation
	 * @param listener The listener to be notified of the selected option
	 * @param defaultOption The option that should be selected by default
	 */
	public ConversationDialog(String title, int width, int height, Actor actor, String name, String role, String text, String[] options, ButtonBarListener listener, int defaultOption) {
		super(title,width,height);
		
		// The panel is added before the spacer and text, so the profile sits at the top of the
		// dialog.
		ProfilePanel panel = new ProfilePanel(actor,name,role);
		addComponent(panel);
		
		addComponent(new Spacer(10));
		
		TextBlock block = new TextBlock(text);
		addComponent(block);

		// Buttons are added in array order, so defaultOption is an index into options. An empty
		// array gives a bar with no buttons.
		ButtonBar opts = new ButtonBar(listener,defaultOption);
		for (int i=0;i<options.length;i++) {
			opts.addOption(options[i]);
		}
		addComponent(opts);
	}
}
