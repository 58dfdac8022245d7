package org.newdawn.spodsquad.data.script.command;

import com.badlogic.gdx.utils.XmlReader;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.SaveGames;

/**
 * A command that ends the current quest
 *
 */
public class EndQuestCommand implements Command {
	
	/** The key associated with the quest  */
	private String prefix;
	
	/**
	 * Create the command from source XML
	 * 
	 * @param command The command source XML
	 */
	public EndQuestCommand(XmlReader.Element command) {
		prefix = command.getAttribute("key");
	}
	
	/**
	 * @see Command#apply()
	 */
	public void apply() {
		// Clears whichever quest is current and saves at once, so the end of the quest is kept
		// even without another save.
		Log.info("  Remove with prefix: "+prefix);
		
		PlayerContext.get().clearQuest();
		SaveGames.get().saveCurrent();
	}
}
