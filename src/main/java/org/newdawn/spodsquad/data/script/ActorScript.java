package org.newdawn.spodsquad.data.script;

import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.ArrayList;

import org.newdawn.spodsquad.Log;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.ui.UIManager;

/**
 * A description of the things an actor will do
 *
 */
public class ActorScript {
    private static final String CONVERSATION = "conversation";
    private static final String SHOP = "shop";
    private static final String MISSIONS = "missions";
    private static final String STARMAP = "starmap";
    private static final String FLYHOME = "flyhome";
    
    /** The name of the actor */
    private String name;
    /** The various dialogs supported */
    private ArrayList<DialogDriver> drivers = new ArrayList<DialogDriver>();
    /** The text for the dialog */
    private String displayName;
    /** The subtext for the dialog */
    private String subtext;

    /**
     * Create a new actor script from an XML description
     * 
     * @param element The XML element defininging the script to create
     */
    public ActorScript(Element element) {
        name = element.getAttribute("name");
        // displayName and subtext default to empty strings, while name is required.
        displayName = element.getAttribute("displayName","");
        subtext = element.getAttribute("subtext","");
        
        // Children are examined in document order, and each recognised tag adds one driver.
        // Unrecognised tags are skipped, so a script with only such children has no drivers.
        if (element.getChildCount() > 0) {
            for (int i=0;i<element.getChildCount();i++) {
                Element first = element.getChild(i);
                
                if (CONVERSATION.equals(first.getName())) {
                    drivers.add(new Conversation(first));
                }
                if (SHOP.equals(first.getName())) {
                    drivers.add(new Shop(first));
                }  
                if (MISSIONS.equals(first.getName())) {
                    drivers.add(new MissionAgent(first));
                }
                if (STARMAP.equals(first.getName())) {
                    drivers.add(new StarMapScript(first));
                }
                if (FLYHOME.equals(first.getName())) {
                    drivers.add(new FlyHomeScript(first));
                }
            }
        } else {
            // well behaved scripts shouldn't rely on this
            drivers.add(new Conversation("I'm not well defined, please report me!", new String[] {"OK"}, 0));
        }
    }
    
    /**
     * Get the name of this actor
     * 
     * @return The name of this actor
     */
    public String getName() {
        return name;
    }
    
    /**
     * Get the display name for the dialog
     * 
     * @return The display name for the dialog
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Get the subtext for the dialog
     * 
     * @return The subtext for the dialog
     */
    public String getSubtext() {
        return subtext;
    }
    
    /**
     * Initiate dialog requests from this script. These might be shopkeepers, conversations
     * or whatever we configure.
     * 
     * @param player The actor controlled by the player
     * @param actor The actor being talked to
     * @param uiManager The manager of the UI in-game
     */
    public void driveDialogs(Actor player, Actor actor, UIManager uiManager) {
        // The first valid driver wins, so child order in the XML sets priority. If none is valid,
        // nothing is shown.
        for (int i=0;i<drivers.size();i++) {
            DialogDriver driver = drivers.get(i);
            Log.info("Consider: "+driver);
            
            if (driver.isValid()) {
                driver.drive(player, this, actor, uiManager);
                break;
            }
        }
    }
}
