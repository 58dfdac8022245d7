package org.newdawn.spodsquad.data.script.command;

import com.badlogic.gdx.utils.XmlReader;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.PlayerContext;

/**
 * A command to remove a property from the player context
 *
 */
public class RemoveCommand implements Command {
	/** The key to remove */
	private String key;
	
	/**
	 * Create the command from source XML
	 * 
	 * @param command The command source XML
	 */
	public RemoveCommand(XmlReader.Element command) {
		key = command.getAttribute("key");
	}
	
	/**
	 * @see Command#apply()
	 */
	public void apply() {
		// Clears the property set by an add or startquest command with the same key.
		Log.info("  Remove key: "+key);
		PlayerContext.get().removeProperty(key);
	}
}
