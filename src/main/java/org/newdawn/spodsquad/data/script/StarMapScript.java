/*
 * Greets the player with a conversation dialog offering "book" and "done", using the actor
 * script's display name and subtext plus the welcome text read from XML. Choosing "book" hands the
 * talking actor to the star map state and switches the game to it; either button then closes the
 * dialog.
 */
package org.newdawn.spodsquad.data.script;

import com.badlogic.gdx.utils.XmlReader;

import org.newdawn.spodsquad.SpodSquad;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.UIManager;
import org.newdawn.spodsquad.ui.dialogs.ConversationDialog;

public class StarMapScript implements DialogDriver {
	private String welcome;
	
	/**
	 * Construct the script from the data definitions
	 * 
	 * @param xml The XML defining the script
	 */
	public StarMapScript(XmlReader.Element xml) {
		welcome = xml.getAttribute("welcome");
	}

	/**
	 * @see DialogDriver#drive(org.newdawn.spodsquad.data.Actor, org.newdawn.spodsquad.data.script.ActorScript, org.newdawn.spodsquad.data.Actor, org.newdawn.spodsquad.ui.UIManager)
	 */
	public void drive(Actor player, ActorScript actorScript, final Actor actor, final UIManager uiManager) {
		ConversationDialog dialog = new ConversationDialog(actor, actorScript.getDisplayName(), actorScript.getSubtext(), welcome, 
											new String[]{"book","done"}, new ButtonBarListener() {
												public void buttonPressed(String label, int index) {
													// Index 0 is "book"; any other index, here only
													// "done", just closes.
													if (index == 0) {
														enterStarMap(actor);
													}
													// Runs for both buttons, so booking also closes the
													// conversation, after the state switch.
													uiManager.closeCurrentDialog();
												}
											}, 1);
			
		uiManager.showDialog(dialog);
	}
	
	private void enterStarMap(Actor actor) {
		// The actor is stored on the star map before entering that state.
		SpodSquad.STARMAP.setBotActor(actor);
		SpodSquad.get().enterState(SpodSquad.STARMAP);
	}
	
	/**
	 * @see DialogDriver#isValid()
	 */
	public boolean isValid() {
		return true;
	}
}
