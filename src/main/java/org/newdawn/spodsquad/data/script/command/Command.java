package org.newdawn.spodsquad.data.script.command;

/**
 * Representation of a command within an option that should be applied if that option
 * is selected.
 *
 */
public interface Command {

	/**
	 * Apply the command (in current context)
	 */
	public void apply(); 

}
