package org.newdawn.spodsquad.data.script.command;

import com.badlogic.gdx.utils.XmlReader;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.ItemSpec;

/**
 * A command for the player to give away an item (removing it from their inventory)
 *
 */
public class GiveCommand implements Command {
	/** The specification of the item to remove */
	private ItemSpec spec;
	
	/**
	 * Create the command from source XML
	 * 
	 * @param command The command source XML
	 */
	public GiveCommand(XmlReader.Element command) {
		// The item spec is looked up once, when the script loads, not on each apply.
		String item = command.getAttribute("item");
		spec = Data.getItemSpec(item);
	}
	
	/**
	 * @see Command#apply()
	 */
	public void apply() {
		Log.info("  Give Item: "+spec.getID());
		// Takes away one unit. The result is not checked, so the other commands of the option
		// still run if the player has none.
		PlayerContext.get().getActor().removeItem(new Item(spec),1);
	}

}
