package org.newdawn.spodsquad.data.script.command;

import com.badlogic.gdx.utils.XmlReader;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.ItemSpec;

/**
 * A command for the player to take an item (adding it to their inventory)
 *
 */
public class TakeCommand implements Command {
	/** The specification of the item to add */
	private ItemSpec spec;
	
	/**
	 * Create the command from source XML
	 * 
	 * @param command The command source XML
	 */
	public TakeCommand(XmlReader.Element command) {
		// The item spec is looked up once, when the script loads, and the same spec is used on
		// every apply.
		String item = command.getAttribute("item");
		spec = Data.getItemSpec(item);
	}
	
	/**
	 * @see Command#apply()
	 */
	public void apply() {
		Log.info("  Take Item: "+spec.getID());
		// A new Item is made on each apply, so the inventory never shares an object with this
		// command.
		PlayerContext.get().getActor().addItem(new Item(spec));
	}

}
