package org.newdawn.spodsquad.data.script.command;

import com.badlogic.gdx.utils.XmlReader;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.PlayerContext;

/**
 * A command to add a property to the player context
 *
 */
public class AddCommand implements Command {
	/** The key to add */
	private String key;
	
	/**
	 * Create the command from source XML
	 * 
	 * @param command The command source XML
	 */
	public AddCommand(XmlReader.Element command) {
		key = command.getAttribute("key");
	}
	
	/**
	 * @see Command#apply()
	 */
	public void apply() {
		// Sets a property keyed by the given key, which script conditions can later test. Applying
		// it twice sets the same key again.
		Log.info("  Adding key: "+key);
		PlayerContext.get().setProperty(key);
	}
}
