package org.newdawn.spodsquad.ui.dialogs;

import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.ui.ButtonBar;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.ProfilePanel;
import org.newdawn.spodsquad.ui.Spacer;
import org.newdawn.spodsquad.ui.TextBlock;

/**
 * A dialog displaying some details about a mission
 */
public class MissionDialog extends Dialog {
	
	/**
	 * Create a new dialog displaying a mission select dialog
	 * 
	 * @param title The title of the dialog
	 * @param mission The mission to be selected
	 * @param options The various options for the button bar
	 * @param listener The listener to be notified of selections
	 * @param defaultOption The display number of the default option presented
	 */
	public MissionDialog(String title, Mission mission, String[] options, ButtonBarListener listener, int defaultOption) {
		super(title,500,400);
		
		// The role text carries the level and reward lines shown under the mission title in the
		// profile panel.
		String role = "";
		
		role += " Level: "+mission.getLevel()+"^n";
		role += "Reward: "+mission.getReward()+"^n";
		
		// The last argument is true only when the tile type is exactly "actor". getTileType must
		// not return null or this throws.
		ProfilePanel panel = new ProfilePanel(mission.getTile(),mission.getTitle(),role,mission.getTileType().equals(Mission.TYPE_ACTOR));
		addComponent(panel);
		
		addComponent(new Spacer(10));
		
		TextBlock block = new TextBlock(mission.getDescription());
		addComponent(block);

		ButtonBar opts = new ButtonBar(listener,defaultOption);
		for (int i=0;i<options.length;i++) {
			opts.addOption(options[i]);
		}
		addComponent(opts);
	}

}
