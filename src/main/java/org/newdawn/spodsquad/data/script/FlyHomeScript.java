/*
 * Offers the player a yes/no question in a conversation dialog and, on yes, sends them to the home
 * zone of their current star map location. drive builds the dialog, and its listener calls
 * headHome only for the first button. headHome queues an entry event on the in-game state and then
 * switches to that state.
 */
package org.newdawn.spodsquad.data.script;

import com.badlogic.gdx.utils.XmlReader.Element;

import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.SpodSquad;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.PostEvent;
import org.newdawn.spodsquad.data.starmap.StarMapLocation;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.UIManager;
import org.newdawn.spodsquad.ui.dialogs.ConversationDialog;

/**
 * A script to use to send you home
 *
 */
public class FlyHomeScript implements DialogDriver {
    /** The text to show in the conversation */
    private String message;
    
    /**
     * Create a new script to fly players home
     * 
     * @param config The configuration for the script
     */
    public FlyHomeScript(Element config) {
        message = config.getAttribute("message");
    }

    /**
     * @see DialogDriver#drive(Actor, ActorScript, Actor, UIManager)
     */
    public void drive(Actor player, ActorScript actorScript, Actor actor, final UIManager uiManager) {
        // Button index 0 is "Yes" and 1 is "No"; only index 0 leads home.
        ConversationDialog dialog = new ConversationDialog(actor, actorScript.getDisplayName(), actorScript.getSubtext(), message, new String[] {"Yes","No"}, new ButtonBarListener() {
            public void buttonPressed(String label, int index) {
                if (index == 0) {
                    headHome();
                }
                // Runs for both buttons, so the dialog also closes after headHome.
                uiManager.closeCurrentDialog();                    
            }
        }, 1);
        uiManager.showDialog(dialog);
    }

    /**
     * Head home
     */
    private void headHome() {
        String zone = PlayerContext.get().getZone();
        final StarMapLocation current = PlayerContext.get().getStarMap().getLocation(zone);
        // The current location's home value is used as the zone key for a second lookup.
        final StarMapLocation home = PlayerContext.get().getStarMap().getLocation(current.getHome());
        
        // The zone change and level entry are handed to setNextEntry rather than done here, and
        // this happens before enterState is called.
        SpodSquad.INGAME.setNextEntry(new PostEvent() {
            public void act() {
                PlayerContext.get().setZone(home.getZone());
                SpodSquad.INGAME.enterLevel(PlayerContext.get().getZone(), true);
            }
        });
        SpodSquad.get().enterState(SpodSquad.INGAME);
    }
    
    /**
     * @see DialogDriver#isValid()
     */
    public boolean isValid() {
        // Always true, so ActorScript's first-valid loop never skips this driver.
        return true;
    }
}
