package org.newdawn.spodsquad.ui.dialogs;

import java.util.Random;

import org.newdawn.spodsquad.ActorRenderer;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.ui.ButtonBar;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.Rectangle;
import org.newdawn.spodsquad.ui.Spacer;
import org.newdawn.spodsquad.ui.TextBlock;

/**
 * A dialog that allows the user to start a new game
 */
public class NewGameDialog extends Dialog implements ButtonBarListener {
	/** The listener to the be notified of a game being created */
	private NewGameDialogListener listener;
	/** The randomly generated actor */
	private Actor actor;
	/** The random number generator */
	private Random random = new Random();
	
	/** The button bar for selecting gender */
	private ButtonBar gender;
	/** The button bar for selecting race */
	private ButtonBar race;
	/** The button bar for selectng type */
	private ButtonBar type;
	
	/**
	 * Create a new dialog to for actor creation
	 * 
	 * @param listener The listener to be notified of a game being created
	 */
	public NewGameDialog(NewGameDialogListener listener) {
		super("New Game", 650,500);
		this.listener = listener;
		
		addComponent(new TextBlock("Create your character"));
		addComponent(new Spacer(50));
		addComponent(new TextBlock("Gender"));
		gender = new ButtonBar(this,false,-1);
		gender.addOption("Male");
		gender.addOption("Female");
		addComponent(gender);
		
		addComponent(new Spacer(5));
		
		addComponent(new TextBlock("Race"));
		race = new ButtonBar(this,false,-1);
		race.addOption("Human");
		race.addOption("Boid");
		race.addOption("Zark");
		addComponent(race);
		
		addComponent(new Spacer(5));
		
		addComponent(new TextBlock("Class"));
		type = new ButtonBar(this,false,-1);
		type.addOption("Trooper");
		type.addOption("Psicast");
		type.addOption("Engineer");
		addComponent(type);
		
		ButtonBar options = new ButtonBar(this,-1);
		options.addOption("Create");
		options.addOption("Cancel");
		addComponent(options);
	
		// This must run after all the bars exist, since it reads their selections. draw also needs
		// a non-null actor.
		generateRandomActor();
	}
	
	/**
	 * @see org.newdawn.spodsquad.ui.Dialog#draw()
	 */
	public void draw() {
		super.draw();
		
		Rectangle rect = getContentArea();
		// The actor is drawn after the dialog, so it sits on top, in a 72 pixel square at the top
		// right of the content area.
		ActorRenderer.renderActor(actor, rect.getX() + rect.getWidth() - 72, rect.getY(), 72, 72);
	}
	
	/**
	 * Gnerate a new random actor 
	 */
	private void generateRandomActor() {
		int r = race.getSelected();
		int t = type.getSelected();
		int g = gender.getSelected();
		
		// This maps the race selection onto the value passed to Actor. Human (0) becomes 0 or 1 at
		// random, Boid (1) becomes 2 and Zark (2) becomes 3. Any other value, including a negative
		// one, is also shifted up by one.
		if (r == 0) {
			r += random.nextInt(2);
		} else {
			r+=1;
		}
		
		// Any race value outside 0 to 3 keeps face 0.
		int face = 0;
		
		// Values 0 and 1 both come from Human. Each picks one of two faces for gender 0, and
		// another pair for any other gender.
		if (r == 0) {
			if (g == 0) {
				if (random.nextInt(2) == 0) {
					face = 0;
				} else {
					face = 1;
				}
			} else {
				if (random.nextInt(2) == 0) {
					face = 3;
				} else {
					face = 7;
				}
			}
		}
		if (r == 1) {
			if (g == 0) {
				if (random.nextInt(2) == 0) {
					face = 4;
				} else {
					face = 5;
				}
			} else {
				if (random.nextInt(2) == 0) {
					face = 2;
				} else {
					face = 6;
				}
			}
		}
		// Values 2 and 3 ignore gender and have a single face each.
		if (r == 3) {
			face = 9;
		}
		if (r == 2) {
			face = 8;
		}
		
		actor = new Actor(g,face,r,0,0,true);
		actor.addAndEquip(new Item(Data.getItemSpec("greentrousers")));
		actor.addAndEquip(new Item(Data.getItemSpec("greentop")));
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Dialog#mouseDown(int, int)
	 */
	public void mouseDown(int x, int y) {
		super.mouseDown(x, y);
		
		int realX = x - contentArea.getX();
		int realY = y - contentArea.getY();
		
		// Only the vertical offset is checked. Any click within 60 pixels of the content top
		// re-rolls the actor, whatever its x position.
		if (realY < 60) {
			generateRandomActor();
		}
	}

	/**
	 * @see org.newdawn.spodsquad.ui.ButtonBarListener#buttonPressed(java.lang.String, int)
	 */
	public void buttonPressed(String label, int index) {
		if ("Create".equals(label)) {
			// The class index is sent counted from one, as NewGameDialogListener expects. For
			// example, Engineer at index 2 is sent as 3.
			listener.gameCreated(actor,type.getSelected()+1);
		}
		if ("Cancel".equals(label)) {
			listener.createCancelled();
		}
		// This runs after every press, including the gender, race and class bars and Cancel. Each
		// press gives a fresh actor for the current selections.
		generateRandomActor();
	}
}
