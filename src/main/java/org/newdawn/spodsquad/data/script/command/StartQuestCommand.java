package org.newdawn.spodsquad.data.script.command;

import com.badlogic.gdx.utils.XmlReader;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.SaveGames;

/**
 * A command that starts a quest
 *
 */
public class StartQuestCommand implements Command {
	
	/** The key associated with the quest  */
	private String key;
	/** A description of the quest */
	private String description;
	
	/**
	 * Create the command from source XML
	 * 
	 * @param command The command source XML
	 */
	public StartQuestCommand(XmlReader.Element command) {
		key = command.getAttribute("key");
		description = command.getAttribute("description");
	}
	
	/**
	 * @see Command#apply()
	 */
	public void apply() {
		// The key is set as a property as well as the current quest. The game is saved at once so
		// the quest start is kept.
		Log.info("  Start Quest: "+key+" "+description);
		
		PlayerContext.get().setProperty(key);
		PlayerContext.get().setCurrentQuest(key, description);		

		SaveGames.get().saveCurrent();
	}
}
