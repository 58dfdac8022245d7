package org.newdawn.gdx;

import org.newdawn.gdx.controllers.CompositeController;

/**
 * This keeps track of all the controller implementations attached to players
 */
public class Controllers {
	/** The attached controllers */
	public static CompositeController[] controllers = {
			new CompositeController(), new CompositeController(),
			new CompositeController(), new CompositeController() };

	/**
	 * Get the underlying controller implementation for a given player
	 * 
	 * @param player
	 *            The player index (0 indexed)
	 * @return The controller implementation for that player
	 */
	public static Controller getController(int player) {
		// There are exactly four player slots, so player must be 0 to 3 or the array access
		// throws. A player with nothing added still gets an empty composite, never null.
		return controllers[player];
	}

	/**
	 * Add a controller implementation for a specific player
	 * 
	 * @param player
	 *            The player index (0 indexed)
	 * @param controller
	 *            The controller implementation for that player
	 */
	public static void addController(int player, Controller controller) {
		// Several implementations can be attached to one player; each call adds to that player's
		// composite.
		controllers[player].addController(controller);
	}

	/**
	 * Get the number of controllers for a given player
	 * 
	 * @param player
	 *            The player id (0 indexed)
	 * @return The number of controllers implementations for the given player
	 */
	public static int controllerCount(int player) {
		return controllers[player].size();
	}
}
