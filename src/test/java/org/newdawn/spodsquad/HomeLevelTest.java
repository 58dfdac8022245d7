/*
 * Plays the home zone through clicks: each test starts a new game and drives it with clickTile,
 * press and pick. It then checks the player context, the level tiles and the state the game shows.
 * The save and load tests build a second game that keeps the save files, then choose Load Game
 * from the title.
 */
package org.newdawn.spodsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.ui.Rectangle;

/**
 * Loading, exploring, talking, shopping, the star map, flying home and saves in Moon Base Alpha,
 * clicked through as a player does
 */
public class HomeLevelTest extends GameTestSupport {
	/** Open the main menu on the title and choose Load Game */
	private static void loadFromTheTitle(SpodSquad game) throws Exception {
		// Clicking (400, 300) on the title opens the main menu; (400, 256) then picks Load Game,
		// and 50 frames let the zone load.
		run(game, 200);
		SpodSquad.TITLE.mouseDown(400, 300, false);
		game.render();
		SpodSquad.TITLE.mouseDown(400, 256, false);
		run(game, 50);
	}
	
	@Test
	public void walkingThroughTheClosedDoorOpensIt() throws Exception {
		SpodSquad game = newGame();
		// Before the walk, layer 0 at (12, 142) holds 49; after the player reaches (14, 142) it
		// holds 48.
		assertEquals(49, level().get(12, 142, 0));
		assertTrue(level().getExtent().getWidth() > 0);
		assertTrue(level().getExtent().getHeight() > 0);
		clickTile(game, 14, 142);
		Actor player = PlayerContext.get().getActor();
		assertEquals(14, player.getX());
		assertEquals(142, player.getY());
		assertEquals(48, level().get(12, 142, 0));
	}
	
	@Test
	public void conversationsRunTheirCommandsAndTheirRulesPickTheNext() throws Exception {
		SpodSquad game = newGame();
		// Clicking the character at (6, 139) opens the conversation.
		clickTile(game, 6, 139);
		// The gap between the text and the buttons takes no click
		Rectangle area = dialog(SpodSquad.INGAME).getContentArea();
		// The click lands 58 px above the bottom of the content area, which is in the gap. The
		// medpack count stays at the starting 1 and the dialog stays open.
		SpodSquad.INGAME.mouseDown(area.getX() + 10, area.getY() + area.getHeight() - 58, false);
		assertEquals(1, count("medpack1"));
		assertNotNull(dialog(SpodSquad.INGAME));
		// The single button gives a medpack (1 to 2) and sets "met". The next two-button page
		// accepts the "battery" quest and closes the dialog.
		press(game, SpodSquad.INGAME, 0, 1);
		assertEquals(2, count("medpack1"));
		assertTrue(PlayerContext.get().isPropertySet("met"));
		press(game, SpodSquad.INGAME, 0, 2);
		assertEquals("battery", PlayerContext.get().getQuestID());
		assertNull(dialog(SpodSquad.INGAME));
		
		clickTile(game, 6, 139);
		// The next talk takes one battery (3 to 2), then clears both the quest and the "battery"
		// property.
		press(game, SpodSquad.INGAME, 0, 2);
		assertEquals(2, count("battery1"));
		assertNull(PlayerContext.get().getQuestID());
		assertFalse(PlayerContext.get().isPropertySet("battery"));
		press(game, SpodSquad.INGAME, 0, 1);
		
		// The third talk shows only the greeting, and its button closes the dialog without a
		// second medpack.
		clickTile(game, 6, 139);
		assertEquals("Hello again, recruit.", text(SpodSquad.INGAME));
		press(game, SpodSquad.INGAME, 0, 1);
		assertEquals(2, count("medpack1"));
		assertNull(dialog(SpodSquad.INGAME));
	}
	
	@Test
	public void theTaskIconGivesUpTheQuest() throws Exception {
		SpodSquad game = newGame();
		clickTile(game, 6, 139);
		press(game, SpodSquad.INGAME, 0, 1);
		press(game, SpodSquad.INGAME, 0, 2);
		// (790, 20) is near the top-right corner of the 800x600 view, where the task icon is
		// clicked. The first of its two buttons gives up the quest, but "met" stays set.
		SpodSquad.INGAME.mouseDown(790, 20, false);
		press(game, SpodSquad.INGAME, 0, 2);
		assertNull(PlayerContext.get().getQuestID());
		assertFalse(PlayerContext.get().isPropertySet("battery"));
		assertTrue(PlayerContext.get().isPropertySet("met"));
	}
	
	@Test
	public void theShopSellsRefusesWithoutCreditsAndBuys() throws Exception {
		SpodSquad game = newGame();
		clickTile(game, 6, 146);
		// The first of three shop buttons opens buying. Item 0 costs 10, so credits go from 500 to
		// 490 and batteries from 3 to 4.
		press(game, SpodSquad.INGAME, 0, 3);
		pick(game, SpodSquad.INGAME, 0);
		press(game, SpodSquad.INGAME, 0, 2);
		assertEquals(490, PlayerContext.get().getCredits());
		assertEquals(4, count("battery1"));
		// The credits stay at 490 and no rifle is added, so item 2 costs more than 490.
		pick(game, SpodSquad.INGAME, 2);
		press(game, SpodSquad.INGAME, 0, 2);
		assertEquals(490, PlayerContext.get().getCredits());
		assertEquals(0, count("plasmarifle"));
		// The second of two buttons leaves the shop with no dialog open.
		press(game, SpodSquad.INGAME, 1, 2);
		assertNull(dialog(SpodSquad.INGAME));
		
		clickTile(game, 6, 146);
		// The second of three buttons opens the other list. There item 3 gives back 5 credits for
		// one battery: 490 + 5 = 495, and batteries go from 4 to 3.
		press(game, SpodSquad.INGAME, 1, 3);
		pick(game, SpodSquad.INGAME, 3);
		press(game, SpodSquad.INGAME, 0, 2);
		assertEquals(495, PlayerContext.get().getCredits());
		assertEquals(3, count("battery1"));
	}
	
	@Test
	public void theStarMapTravelsAndTheShuttleFliesHome() throws Exception {
		SpodSquad game = newGame();
		clickTile(game, 20, 146);
		// The console at (20, 146) asks a yes/no question; yes switches to the star map.
		press(game, SpodSquad.INGAME, 0, 2);
		run(game, 50);
		assertEquals(SpodSquad.STARMAP, currentState(game));
		
		// Choosing the point at (300, 530) and confirming leaves the zone unchanged.
		SpodSquad.STARMAP.mouseDown(300, 530, false);
		press(game, SpodSquad.STARMAP, 0, 1);
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		
		// The outpost is 85 units away, so the flight costs 427 credits
		PlayerContext.get().adjustCredits(-400);
		// 500 - 400 leaves 100 credits, below the 427 needed, so the flight is refused and nothing
		// is charged.
		SpodSquad.STARMAP.mouseDown(480, 270, false);
		press(game, SpodSquad.STARMAP, 0, 2);
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertEquals(100, PlayerContext.get().getCredits());
		PlayerContext.get().adjustCredits(400);
		// With the 400 added back, the flight costs 427 of the 500, leaving 73. The log's newest
		// message is the arrival.
		press(game, SpodSquad.STARMAP, 0, 2);
		run(game, 50);
		assertEquals(SpodSquad.INGAME, currentState(game));
		assertEquals("outpost", PlayerContext.get().getZone());
		assertEquals(73, PlayerContext.get().getCredits());
		assertEquals("Entering Outpost", WorldLog.getMessage(0));
		
		// The shuttle at (8, 144) in the outpost takes the player home, to (3, 142).
		clickTile(game, 8, 144);
		press(game, SpodSquad.INGAME, 0, 2);
		run(game, 50);
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertEquals(3, PlayerContext.get().getActor().getX());
		assertEquals(142, PlayerContext.get().getActor().getY());
	}
	
	@Test
	public void aSaveLoadsBackIntoTheSameZoneCreditsAndItems() throws Exception {
		SpodSquad game = newGame();
		clickTile(game, 6, 146);
		press(game, SpodSquad.INGAME, 0, 3);
		// Item 1 costs 25 (500 to 475) and adds a medpack (1 to 2). Leaving the shop writes the
		// save that is loaded below.
		pick(game, SpodSquad.INGAME, 1);
		press(game, SpodSquad.INGAME, 0, 2);
		press(game, SpodSquad.INGAME, 1, 2);
		
		// The new game keeps the save files, and before any load it reports 500 credits.
		game = createGameKeepingSaves();
		assertEquals(500, PlayerContext.get().getCredits());
		// A mission left from play before the load
		PlayerContext.get().setMission(new Mission("missions/m1.xml"));
		loadFromTheTitle(game);
		// The load drops the mission that was set before it.
		assertNull(PlayerContext.get().getMission());
		assertEquals(SpodSquad.INGAME, currentState(game));
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertEquals(475, PlayerContext.get().getCredits());
		assertEquals(2, count("medpack1"));
		assertEquals(3, count("battery1"));
		// Slot 6 holds the blaster, so equipment is restored along with the inventory.
		assertTrue(PlayerContext.get().getActor().getSlot(6).getSpec().getID().equals("blaster"));
	}
	
	@Test
	public void loadingWithoutASaveStartsFromTheDefaultState() throws Exception {
		// createGame deletes the saves, so the load falls back to the starting zone, 500 credits
		// and 3 batteries.
		SpodSquad game = createGame();
		loadFromTheTitle(game);
		assertEquals(SpodSquad.INGAME, currentState(game));
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertEquals(500, PlayerContext.get().getCredits());
		assertEquals(3, count("battery1"));
	}
}
