package org.newdawn.spodsquad.data.script;

import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.ui.UIManager;

/**
 * A dialog triggered from an actort script map
 *
 */
public interface DialogDriver {
    /**
     * Drive the dialog presented for the actor as necessary
     * 
     * @param player The player starting the dialog request
     * @param actorScript The script driving the actors dialogs
     * @param actor The actor being dealt with
     * @param uiManager The manager of the in-game UI 
     */
    public void drive(Actor player, ActorScript actorScript, Actor actor, UIManager uiManager);
    
    /**
     * Check if this driver is valid based on some additional conditions.
     * Typically these are implemented as simple property checks.
     * 
     * @return True if this driver is valid
     */
    public boolean isValid();
}
