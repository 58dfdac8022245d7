package org.newdawn.spodsquad.data.script;

import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.data.script.command.AddCommand;
import org.newdawn.spodsquad.data.script.command.Command;
import org.newdawn.spodsquad.data.script.command.EndQuestCommand;
import org.newdawn.spodsquad.data.script.command.GiveCommand;
import org.newdawn.spodsquad.data.script.command.RemoveCommand;
import org.newdawn.spodsquad.data.script.command.StartQuestCommand;
import org.newdawn.spodsquad.data.script.command.TakeCommand;

/**
 * A single option within a dialog
 *
 */
public class Option {
	/** The value to represent a close option */
	public static final String CLOSE_OPTION = "close";
	
	/** The user visible value of this option */
	private String label;
	/** The result (ID) of applying this option */
	private String target;
	/** The commands to apply on selection */
	private ArrayList<Command> commands = new ArrayList<Command>();
	
	/**
	 * Create a new option based on XML
	 * 
	 * @param element The XML element containing the option
	 */
	public Option(XmlReader.Element element) {
		// Both attributes are read as given, with no default. An option whose result is null
		// returns null from apply().
		label = element.getAttribute("value");
		target = element.getAttribute("result");
		
		// Children become commands in document order, and apply() runs them in that same order.
		// Unknown child names are logged and skipped, so loading goes on.
		for (int i=0;i<element.getChildCount();i++) {
			XmlReader.Element command = element.getChild(i);
			
			if (command.getName().equals("take")) {
				commands.add(new TakeCommand(command));
			} else if (command.getName().equals("give")) {
				commands.add(new GiveCommand(command));
			} else if (command.getName().equals("remove")) {
				commands.add(new RemoveCommand(command));
			} else if (command.getName().equals("add")) {
				commands.add(new AddCommand(command));
			} else if (command.getName().equals("startquest")) {
				commands.add(new StartQuestCommand(command));
			} else if (command.getName().equals("endquest")) {
				commands.add(new EndQuestCommand(command));
			} else {
				Log.error("Unknown command "+element);
			}
		}
	}
	
	/**
	 * Create a new basic option
	 * 
	 * @param label The label for the option to be displayed in the UI
	 * @param target The target (ID) node to move to if this option is chosen
	 */
	public Option(String label, String target) {
		// An option built this way has no commands, so apply() only returns the target.
		this.label = label;
		this.target = target;
	}
	
	/**
	 * Get the label to be displayed in the UI
	 * 
	 * @return The label to be displayed in the UI
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Apply this option (will likely have side effects)
	 * 
	 * @return The target node to switch to next
	 */
	public String apply() {
		Log.info("Appling option: "+label);
		// Every command runs before the target is returned, so their side effects are in place
		// before the next node is shown.
		for (int i=0;i<commands.size();i++) {
			commands.get(i).apply();
		}
		
		return target;
	}
}
