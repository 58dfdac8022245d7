package org.newdawn.spodsquad.data.script;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.ArrayList;

import org.newdawn.spodsquad.ui.ButtonBar;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.TextBlock;

/**
 * A chat element used in the scripting of conversations
 *
 */
public class Chat implements ButtonBarListener {
    /** The various options we can choose between */
    private ArrayList<Option> options = new ArrayList<Option>();
    /** The back reference to the conversation owning this chat */
    private Conversation conversation;
    /** The id of this chat element */
    private String id;
    /** The text of the chat element */
    private String text;
    
    /** The default chat option to pick */
    private int defaultOption;

    /**
     * Create a single small chat
     * 
     * @param conversation The conversation owning the chat
     * @param element The XML configuration of the chat
     */
    public Chat(Conversation conversation, Element element) {
        this.conversation = conversation;
        
        id = element.getAttribute("id");
        text = element.getAttribute("text");
        // The default attribute is required and is used as an index into the options, in document
        // order.
        defaultOption = element.getIntAttribute("default");
        
        // Options keep document order, and buttonPressed relies on a button's index equalling its
        // position in this list.
        Array<Element> options = element.getChildrenByName("option");
        for (int i=0;i<options.size;i++) {
            this.options.add(new Option(options.get(i)));
        }
    }
    
    /**
     * Create a chat dialog from parameters
     * 
     * @param conversation The conversation to which this chat belongs
     * @param id The id of the chat
     * @param text The text to display
     * @param options The options to display
     * @param defaultOption The default option
     */
    public Chat(Conversation conversation, String id, String text, String[] options, int defaultOption) {
        this.conversation = conversation;
        this.id = id;
        this.text = text;
        this.defaultOption = defaultOption;
        
        // TODO: Fix this nastiness... it's being travelled up by strings
        // rather than objects
        for (int i=0;i<options.length;i++) {
            // Every option leads to "close", which Conversation.enterChat treats as the end of the
            // conversation.
            this.options.add(new Option(options[i], Option.CLOSE_OPTION));
        }
    }
    
    /**
     * Get the id of this chat
     * 
     * @return The id of this chat
     */
    public String getId() {
        return id;
    }
    
    /**
     * Get the text of this chat
     * 
     * @return The text of this chat
     */
    public String getText() {
        return text;
    }
    
    /**
     * Get the options of this chat
     * 
     * @return The options of this chat
     */
    public ArrayList<Option> getOptions() {
        // This is the live list, not a copy.
        return options;
    }
    
    /**
     * Apply this to the UI
     * @param dialog THe dialog to which to apply this chat
     */
    public void apply(Dialog dialog) {
        TextBlock block = new TextBlock(text);
        dialog.addComponent(block);
        
        // This chat receives the bar's presses, and defaultOption is the index preselected among
        // the options added below.
        ButtonBar bar = new ButtonBar(this, defaultOption);
        for (int i=0;i<options.size();i++) {
            bar.addOption(options.get(i).getLabel());
        }
        dialog.addComponent(bar);
    }
    
    /**
     * @see ButtonBarListener#buttonPressed(String, int)
     */
    public void buttonPressed(String label, int index) {
        // The chosen option yields the id of the next chat, or "close" to end the conversation.
        conversation.enterChat(options.get(index).apply());
    }
}
