package org.newdawn.spodsquad.ui;

import org.newdawn.spodsquad.ActorRenderer;
import org.newdawn.spodsquad.Resources;
import org.newdawn.spodsquad.data.Actor;

/**
 * A component used to render the profile of an actor
 * 
 * 
 */
public class ProfilePanel implements Component {
	/** The type of tile that represents this panel */
	private int type;
	/** The name of the actor represented by this panel */
	private String name;
	/** The text information about the actor represented by this panel */
	private String info;
	/** True if the tile type selected is from the ActorSet otherwise from the items tile set */
	private boolean actorSet;
	/** The actor to be rendered */
	private Actor actor;
	
	/**
	 * Create a new profile panel 
	 * 
	 * @param type The tile type to be shown for the profile
	 * @param name The name of the profile
	 * @param info The information about the profile
	 * @param actorSet True if this tile is referencing the ActorSet otherwise the items tile set
	 */
	public ProfilePanel(int type, String name, String info, boolean actorSet) {
		// The actor stays null, so draw uses the given tile instead.
		this.type = type;
		this.name = name;
		this.info = info;
		this.actorSet = actorSet;
	}
	
	/**
	 * Create a new profile panel targeted at a particular actor
	 * 
	 * @param actor The actor to be rendered
	 * @param name The name of the profile
	 * @param info The information about the profile
	 */
	public ProfilePanel(Actor actor, String name, String info) {
		// The actor takes precedence in draw, so type and actorSet are not consulted.
		this.actor = actor;
		this.name = name;
		this.info = info;
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#draw(org.newdawn.spodsquad.ui.Dialog, int)
	 */
	public int draw(Dialog dialog, int y) {
		Rectangle rect = dialog.getContentArea();
		
		int yp = y + 4;
		
		if (actor != null) {
			ActorRenderer.renderActor(actor, rect.getX()+5, rect.getY()+yp, 64, 64);
		} else {
			if (actorSet) {
				ActorRenderer.getActorSet().draw(rect.getX()+5, rect.getY()+yp, 64, 64, type);
			} else {
				Resources.ITEMS.draw(rect.getX()+5, rect.getY()+yp, 64, 64, type);
			}
		}
		// Four 4-pixel strips frame the 64x64 portrait; the bottom strip is 68 wide to cover the
		// lower-right corner.
		Resources.UI.draw(rect.getX()+5, rect.getY()+yp, 64, 4, 3);
		Resources.UI.draw(rect.getX()+5, rect.getY()+yp+64, 68, 4, 3);
		Resources.UI.draw(rect.getX()+5, rect.getY()+yp, 4, 64, 3);
		Resources.UI.draw(rect.getX()+5+64, rect.getY()+yp, 4, 64, 3);
		// Text starts 80 pixels in, clear of the portrait and its frame; the info wraps 100 pixels
		// short of the area width.
		Resources.BIGFONT.draw(name, rect.getX()+5+80, rect.getY()+yp-2);
		Resources.FONT.drawWrapped(info, rect.getX()+5+80, rect.getY()+yp+30, rect.getWidth()-100);
		
		// Height is 4 top padding + 64 portrait + 4 frame + 4 gap, so the next component starts at
		// y + 76.
		return yp + 72;
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#fireDefault()
	 */
	public void fireDefault() {
	}

	/**
	 * @see org.newdawn.spodsquad.ui.Component#mouseDown(org.newdawn.spodsquad.ui.Dialog, int, int)
	 */
	public void mouseDown(Dialog dialog, int x, int y) {
	}
}
