package org.newdawn.spodsquad.data.script;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.HashMap;

import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.ProfilePanel;
import org.newdawn.spodsquad.ui.Spacer;
import org.newdawn.spodsquad.ui.UIManager;

/**
 * A conversation to be held with a character
 *
 */
public class Conversation implements DialogDriver {
    /** The set of chat made available to the user */
    private HashMap<String, Chat> chats = new HashMap<String, Chat>();
    /** The chat started with by default */
    private String startId;
    /** The id of the current chat being displayed */
    private String currentId;
    /** The actor script that we're driving */
    private ActorScript script;
    /** The manager of the UI */
    private UIManager uiManager;
    /** The actor being talked to */
    private Actor targetActor;
    /** A rule saying this conversation can only be started if this property is set */
    private String ifRule;
    /** A rule saying this conversation can only be started if this property is not set */
    private String ifNotRule;
    /** A rule saying this conversation can only be started if you have this item */
    private String ifItemRule;
    /** A rule saying this conversation can only be started if you have this item count */
    private int ifItemCountRule;
    
    /**
     * Create a conversation from a description in XML
     * 
     * @param element The element describing the conversation
     */
    public Conversation(Element element) {
        // Each rule is optional, and a null rule is not checked.
        ifRule = element.getAttribute("if", null);
        ifNotRule = element.getAttribute("ifnot", null);
        ifItemRule = element.getAttribute("ifitem", null);
        // A count of 0 disables the item count check.
        ifItemCountRule = element.getInt("ifitemcount", 0);
        
        // The start attribute is required.
        startId = element.getAttribute("start");
        // we could check the chats to ensure it's defined properly now
        
        Array<Element> chats = element.getChildrenByName("chat");
        for (int i=0;i<chats.size;i++) {
            Chat chat = new Chat(this, chats.get(i));
            // Chats are keyed by id, so a later chat with the same id replaces an earlier one.
            this.chats.put(chat.getId(), chat);
        }
        
        reset();
    }
    
    /**
     * Create a conversation from minimal elements. This is our catch all set
     * for undefined conversations in scripts.
     * 
     * @param text The text of the conversation
     * @param options The options in the conversation 
     * @param defaultOption The default option
     */
    public Conversation(String text, String[] options, int defaultOption) {
        chats.put("placeholder", new Chat(this, "placeholder", text, options, defaultOption));
        startId = "placeholder";
        reset();
    }
    
    /**
     * Reset the converstion to its initial state
     */
    public void reset() {
        currentId = startId;
    }

    /**
     * @see DialogDriver#drive(Actor, ActorScript, Actor, UIManager)
     */
    public void drive(Actor player, ActorScript script, Actor actor, UIManager uiManager) {
        // These are kept for later enterChat calls triggered by Chat button presses, so drive must
        // run before any of them.
        this.uiManager = uiManager;
        this.targetActor = actor;
        this.script = script;
        // Every drive starts again from startId, not from the last chat shown.
        enterChat(startId);
    }
    
    /**
     * Enter into a given chat
     * 
     * @param id The ID of the chat to enter
     */
    protected void enterChat(String id) {
        // The current dialog is closed first, so "close" simply leaves no dialog open.
        uiManager.closeCurrentDialog();
        if (id.equals(Option.CLOSE_OPTION)) {
            return;
        }
        
        currentId = id;
        
        Dialog dialog = new Dialog(script.getDisplayName(), 500, 400);
        
        ProfilePanel panel = new ProfilePanel(targetActor, script.getDisplayName(), script.getSubtext());
        dialog.addComponent(panel);
        dialog.addComponent(new Spacer(10));
        
        // currentId must match the id of a defined chat.
        chats.get(currentId).apply(dialog);
        uiManager.showDialog(dialog);
    }

    /**
     * @see DialogDriver#isValid()
     */
    public boolean isValid() {
        // Every configured rule must pass. If any fails, ActorScript moves on to its next driver.
        if ((ifRule != null) && (!PlayerContext.get().isPropertySet(ifRule))) {
            return false;
        }
        if ((ifNotRule != null) && (PlayerContext.get().isPropertySet(ifNotRule))) {
            return false;
        }
        if ((ifItemRule != null) && (!PlayerContext.get().getActor().hasItem(ifItemRule))) {
            return false;
        }
        // The count check uses the same item name as the ifitem attribute.
        if ((ifItemCountRule != 0) && (!PlayerContext.get().getActor().hasItems(ifItemRule, ifItemCountRule))) {
            return false;
        }
        
        return true;
    }
}
