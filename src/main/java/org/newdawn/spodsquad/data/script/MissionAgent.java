package org.newdawn.spodsquad.data.script;

import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.ArrayList;

import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.UIManager;
import org.newdawn.spodsquad.ui.dialogs.ConversationDialog;
import org.newdawn.spodsquad.ui.dialogs.MessageDialog;
import org.newdawn.spodsquad.ui.dialogs.MissionDialog;

/**
 * A mission agent who can assign the player mission
 *
 */
public class MissionAgent implements DialogDriver {
    /** The items held by this agent */
    private ArrayList<Item> selling = new ArrayList<Item>();
    /** The actor script allowing access to this agent */
    private ActorScript actorScript;
    /** The actor controlled by the player */
    private Actor player;
    /** The part of the UI controlling dialogs */
    private UIManager uiManager;
    /** The actor acting as the agent */
    private Actor actor;
    /** The missions available to be taken */
    private ArrayList<Mission> missions = new ArrayList<Mission>();
    /** The current mission dialog */
    private MissionDialog missionDialog;
    /** The index of the mission currently being displayed */
    private int current = 0;
    /** The welcome text */
    private String welcome;
    
    /**
     * Create a new mission agent based on the configuration
     * 
     * @param element The XML element configurating the agents
     */
    public MissionAgent(Element element) {
        welcome = element.getAttribute("welcome");
        
        // Every child is treated as a mission whatever its tag name, and each needs a file
        // attribute.
        for (int i=0;i<element.getChildCount();i++) {
            Element child = element.getChild(i);
            // the type attribute is required, though its value isn't used
            child.getAttribute("type");
            String file = child.getAttribute("file");
        
            Mission mission = new Mission(file);
            // Completion is checked only here. A mission completed later stays listed for the life
            // of this agent.
            if (!PlayerContext.get().hasCompleted(mission)) {
                missions.add(mission);
            }
        }
    }

    /**
     * @see DialogDriver#drive(Actor, ActorScript, Actor, UIManager)
     */
    public void drive(Actor player, ActorScript actorScript, Actor actor, UIManager ui) {
        // These are kept for the button callbacks that run after drive returns.
        this.uiManager = ui;
        this.actor = actor;
        this.actorScript = actorScript;
        this.player = player;
        ConversationDialog dialog;
        // With no missions, only the no-jobs message is shown. This keeps showMissionsDialog, and
        // its get(current), from running on an empty list.
        if(missions.size() == 0) {
            dialog = new ConversationDialog(actor, actorScript.getDisplayName(), actorScript.getSubtext(), "Sorry, I've got no more jobs", new String[] {"ok"}, new ButtonBarListener() {
                public void buttonPressed(String label, int index) {
                    uiManager.closeCurrentDialog();
                }
            }, 0);
        }else{
            // "missions" is index 0 and "done" is index 1, which is preselected.
            dialog = new ConversationDialog(actor, actorScript.getDisplayName(), actorScript.getSubtext(), welcome, new String[] {"missions","done"}, new ButtonBarListener() {
                public void buttonPressed(String label, int index) {
                    if (index == 0) {
                        showMissionsDialog();
                    } else {
                        uiManager.closeCurrentDialog();
                    }
                }
            }, 1);
        }
        uiManager.showDialog(dialog);
    }
    
    /**
     * Show the dialog allowing the user to exam missions offered up
     */
    private void showMissionsDialog() {
        // current persists across drives, so reopening shows the mission last viewed.
        Mission mission = missions.get(current);
        if (mission != null) {
            // With current 1 and five missions, the title reads "Missions 2/5". Buttons are Prev
            // 0, Take 1, Done 2 and Next 3, with Done preselected.
            missionDialog = new MissionDialog("Missions "+(current+1)+"/"+missions.size(), mission, new String[] {"Prev","Take","Done","Next"}, new ButtonBarListener() {
                public void buttonPressed(String label, int index) {
                    if (index == 0) {
                        current--;
                        // Stepping back from the first mission wraps to the last.
                        if (current < 0) {
                            current = missions.size()-1;
                        }
                        showMissionsDialog();
                    }
                    if (index == 1) {
                        takeMission();
                    }
                    if (index == 2) {
                        uiManager.closeCurrentDialog();
                    }
                    if (index == 3) {
                        current++;
                        // Stepping past the last mission wraps to the first.
                        if (current >= missions.size()) {
                            current = 0;
                        }
                        showMissionsDialog();
                    }
                }
            },2);
            uiManager.showDialog(missionDialog);
        }
    }
    
    /**
     * Take the mission currently being displayed
     * assumes all missions are taken to the same location and
     * goes with the currently displayed mission
     */
    public void takeMission() {
        MessageDialog taken = new MessageDialog("Acceepted", "Ok, lets go, I'll get you on a shuttle right now!", new ButtonBarListener() {
            public void buttonPressed(String label, int index) {
                uiManager.closeCurrentDialog();
                // The mission is read when OK is pressed, using current at that moment, and it
                // stays in the list.
                Mission mission = missions.get(current);
                uiManager.fireMissionTaken(mission);
            }
        });
        
        uiManager.showDialog(taken);
    }
    
    /**
     * @see DialogDriver#isValid()
     */
    public boolean isValid() {
        // Always offered, even when no missions remain, in which case the no-jobs message is
        // shown.
        return true;
    }
}
