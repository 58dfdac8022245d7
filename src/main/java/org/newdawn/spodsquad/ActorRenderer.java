package org.newdawn.spodsquad;

import org.newdawn.gdx.SimpleTileSet;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Item;

/**
 * Draws actors from two tile sets shared through static fields.
 */
public class ActorRenderer {
	/** Player tile set */
	private static SimpleTileSet PLAYER;
	/** Actor tile set */
	private static SimpleTileSet ACTORS;
	
	/**
	 * Initialise the actor renderer
	 * 
	 * @param player The player tile set
	 * @param actors The actor tile set
	 */
	public static void init(SimpleTileSet player, SimpleTileSet actors) {
		// This must run before any render call, since the sets stay null until then.
		PLAYER = player;
		ACTORS = actors;
	}
	
	/**
	 * Render the given actor
	 * 
	 * @param actor The actor to render
	 * @param x The x coordinate to render it at
	 * @param y The y coordinate to render it at
	 * @param tileWidth The width to render theactor
	 * @param tileHeight The height to render the actor
	 */
	public static void renderActor(Actor actor, int x, int y, int tileWidth, int tileHeight) {
		// Players are built from body and face tiles in the player set. Other actors use a single
		// tile from the actor set.
		if (actor.isPlayer()) {
			renderPieces(actor, x, y, tileWidth, tileHeight);
		} else {
			renderBase(actor, x, y, tileWidth, tileHeight);
		}
		renderItems(actor, x, y, tileWidth, tileHeight);
	}
	
	/**
	 * Render the items currently on the actor
	 * 
	 * @param actor The actor whose items should be rendered
	 * @param x The x coordinate to render it at
	 * @param y The y coordinate to render it at
	 * @param tileWidth The width to render theactor
	 * @param tileHeight The height to render the actor
	 */
	private static void renderItems(Actor actor, int x, int y, int tileWidth, int tileHeight) {
		// The draw order decides the layering, since each slot is drawn over the ones before it.
		renderIfNotNull(actor.getSlot(Actor.SLOT_BOOTS), x, y, tileWidth, tileHeight);
		renderIfNotNull(actor.getSlot(Actor.SLOT_LEGS), x, y, tileWidth, tileHeight);
		renderIfNotNull(actor.getSlot(Actor.SLOT_BODY), x, y, tileWidth, tileHeight);
		renderIfNotNull(actor.getSlot(Actor.SLOT_HELMET), x, y, tileWidth, tileHeight);
		renderIfNotNull(actor.getSlot(Actor.SLOT_GLOVES), x, y, tileWidth, tileHeight);
		renderIfNotNull(actor.getSlot(Actor.SLOT_WEAPON), x, y, tileWidth, tileHeight);
	}
	
	/**
	 * Render an item if it's not null
	 * 
	 * @param item The item to render
	 * @param x The x coordinate to render it at
	 * @param y The y coordinate to render it at
	 * @param tileWidth The width to render theactor
	 * @param tileHeight The height to render the actor
	 */
	private static void renderIfNotNull(Item item, int x, int y, int tileWidth, int tileHeight) {
		if ((item != null) && (item.visible())) {
			int visual = item.getVisual();
			
			// A visual of -1 means the item has no sprite.
			if (visual != -1) {
				// Items always come from the player set, even on non-player actors.
				PLAYER.draw(x, y, tileWidth, tileHeight, visual);
			}
		}
	}
	
	/**
	 * Render the actor without pieces or items
	 * 
	 * @param actor The actor to render
	 * @param x The x coordinate to render it at
	 * @param y The y coordinate to render it at
	 * @param tileWidth The width to render theactor
	 * @param tileHeight The height to render the actor
	 */
	private static void renderBase(Actor actor, int x, int y, int tileWidth, int tileHeight) {
		// Type 1 maps to tile 0.
		ACTORS.draw(x, y, tileWidth, tileHeight, actor.getType()-1);
	}
	
	/**
	 * Render the actor with pieces but no items
	 * 
	 * @param actor The actor to render
	 * @param x The x coordinate to render it at
	 * @param y The y coordinate to render it at
	 * @param tileWidth The width to render theactor
	 * @param tileHeight The height to render the actor
	 */
	private static void renderPieces(Actor actor, int x, int y, int tileWidth, int tileHeight) {
		// Races 0 and 1 pick a tile by gender (0/2 and 1/3). Any other gender draws no body.
		if (actor.getRace() == Actor.RACE_BLACK) {
			if (actor.getGender() == Actor.GENDER_MALE) {
				PLAYER.draw(x,y,tileWidth,tileHeight, 1);
			}
			if (actor.getGender() == Actor.GENDER_FEMALE) {
				PLAYER.draw(x,y,tileWidth,tileHeight, 3);
			}
		}
		if (actor.getRace() == Actor.RACE_WHITE) {
			if (actor.getGender() == Actor.GENDER_MALE) {
				PLAYER.draw(x,y,tileWidth,tileHeight, 0);
			}
			if (actor.getGender() == Actor.GENDER_FEMALE) {
				PLAYER.draw(x,y,tileWidth,tileHeight, 2);
			}
		}
		// Races 2 and 3 use one tile whatever the gender. Other races get only the face.
		if (actor.getRace() == Actor.RACE_BLUE) {
			PLAYER.draw(x,y,tileWidth,tileHeight, 4);
		}
		if (actor.getRace() == Actor.RACE_GREEN) {
			PLAYER.draw(x,y,tileWidth,tileHeight, 5);
		}

		// Faces start at tile 10, so face 0 is tile 10. They are drawn last so they sit on top of
		// the body.
		PLAYER.draw(x,y,tileWidth,tileHeight, 10 + actor.getFace());
	}
	
	/**
	 * Get the actor tile set
	 * 
	 * @return The tile set for actor
	 */
	public static SimpleTileSet getActorSet() {
		return ACTORS;
	}
}
