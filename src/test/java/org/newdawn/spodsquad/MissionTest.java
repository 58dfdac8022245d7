/*
 * Plays missions on generated levels through clicks, along with templates, containers and the
 * transporter home. find and freeBeside scan the current level's tile layers and actor grid for a
 * cell with a free floor cell beside it. walkOnto moves the player into that neighbouring cell, so
 * the click is a one-step walk. The mission helpers chain as take the mission, go down the stairs,
 * take from the target box, then head home. Each one leaves the game in the state the next
 * expects.
 */
package org.newdawn.spodsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.data.ObjectAction;
import org.newdawn.spodsquad.data.TileLocation;
import org.newdawn.spodsquad.data.TiledLevel;
import org.newdawn.spodsquad.data.generator.Template;
import org.newdawn.spodsquad.data.generator.Translation;

/**
 * Missions on generated levels, containers and combat, clicked through as a player does
 */
public class MissionTest extends GameTestSupport {
	/** Find the first cell holding a tile on a layer, with no monster on it and room beside it, as {x, y} */
	private static int[] find(int layer, int tile) throws Exception {
		// Scans row by row from (0, 0), so the first match in reading order is returned, or null
		// if none.
		TiledLevel level = level();
		for (int y=0;y<level.getHeight();y++) {
			for (int x=0;x<level.getWidth();x++) {
				if ((level.get(x, y, layer) == tile) && (level.getActor(x, y) == null) && (freeBeside(x, y) != null)) {
					return new int[] {x, y};
				}
			}
		}
		return null;
	}
	
	/** Find a free floor cell beside a cell, or null if there is none */
	private static int[] freeBeside(int x, int y) throws Exception {
		TiledLevel level = level();
		// The neighbours are tried in the order +x, -x, +y, -y. A neighbour is free when layer 0
		// is not 0, layers 1 and 2 are 0, and no actor stands there.
		int[][] steps = {{1,0},{-1,0},{0,1},{0,-1}};
		for (int[] step : steps) {
			int nx = x + step[0];
			int ny = y + step[1];
			if ((level.get(nx, ny, 0) != 0) && (level.get(nx, ny, 1) == 0) && (level.get(nx, ny, 2) == 0) && (level.getActor(nx, ny) == null)) {
				return new int[] {nx, ny};
			}
		}
		return null;
	}
	
	/** Move the player beside a cell, as if it had walked there, then walk onto the cell */
	private static void walkOnto(SpodSquad game, int[] cell) throws Exception {
		int[] beside = freeBeside(cell[0], cell[1]);
		Actor player = PlayerContext.get().getActor();
		// The player is taken out of its old cell in the actor grid before being placed beside the
		// target, so it is never in two cells.
		level().setActor(player.getX(), player.getY(), null);
		level().setActor(beside[0], beside[1], player);
		clickTile(game, cell[0], cell[1]);
	}
	
	/** Take the first mission from the agent and arrive on its first level */
	private static SpodSquad takeFirstMission() throws Exception {
		SpodSquad game = newGame();
		// The agent stands at (16, 139). The presses that follow step through the mission dialogs
		// in order and confirm the first mission.
		clickTile(game, 16, 139);
		press(game, SpodSquad.INGAME, 0, 2);
		press(game, SpodSquad.INGAME, 3, 4);
		press(game, SpodSquad.INGAME, 0, 4);
		press(game, SpodSquad.INGAME, 1, 4);
		press(game, SpodSquad.INGAME, 0, 1);
		run(game, 30);
		// The game spends frames in the travelling state before the generated level is shown, so
		// it is checked after 30 frames and again after 200 more.
		assertEquals(SpodSquad.TRAVELLING, currentState(game));
		run(game, 200);
		assertEquals(SpodSquad.INGAME, currentState(game));
		return game;
	}
	
	/** Take the first mission and walk down the stairs to its last level */
	private static SpodSquad reachTheLastLevel() throws Exception {
		SpodSquad game = takeFirstMission();
		// Layer-0 tile 123 marks the stairs down. The 100 frames let the next level load.
		walkOnto(game, find(0, 123));
		run(game, 100);
		return game;
	}
	
	/** Walk onto the target box and take the mission item from it, returning where the box is */
	private static int[] takeFromTheTargetBox(SpodSquad game) throws Exception {
		// The target box is tile 279 on layer 2. The pick and the first of three buttons take the
		// item, and the one-button dialog after it is dismissed.
		int[] box = find(2, 279);
		walkOnto(game, box);
		pick(game, SpodSquad.INGAME, 0);
		press(game, SpodSquad.INGAME, 0, 3);
		press(game, SpodSquad.INGAME, 0, 1);
		return box;
	}
	
	/** Walk onto the transporter, answer Yes to heading home and travel there */
	private static void headHome(SpodSquad game) throws Exception {
		// Layer-0 tile 241 marks the transporter. Its first button answers Yes.
		walkOnto(game, find(0, 241));
		press(game, SpodSquad.INGAME, 0, 2);
		run(game, 30);
		assertEquals(SpodSquad.TRAVELLING, currentState(game));
		run(game, 200);
	}
	
	@Test
	public void aTurnedTemplateTurnsItsCellsDoorsAndStart() throws Exception {
		startBackend();
		// Five wide and three high, with the start at (1,0) and one door, on the east edge at (4,1)
		Template wide = new Template("templates/wide.tmx", true, true);
		// Each row gives the door side, door x, door y, start x and start y for
		// Translation.ALL[i]. For i = 2 a half turn maps (x, y) to (4 - x, 2 - y), so the door (4,
		// 1) goes to (0, 1) and the start (1, 0) goes to (3, 2).
		int[][] turned = {{Template.DOOR_EAST, 4, 1, 1, 0}, {Template.DOOR_SOUTH, 1, 4, 0, 1},
				{Template.DOOR_WEST, 0, 1, 3, 2}, {Template.DOOR_NORTH, 1, 0, 2, 3}};
		for (int i=0;i<4;i++) {
			wide.setTranslation(Translation.ALL[i]);
			// Turns 0 and 2 keep the width at 5; turns 1 and 3 swap it with the height, giving 3.
			assertEquals((i % 2 == 0) ? 5 : 3, wide.getWidth());
			TileLocation door = wide.getRandomDoor(new Random(), turned[i][0]);
			assertEquals(turned[i][1], door.getX());
			assertEquals(turned[i][2], door.getY());
			assertEquals(Template.CONNECTOR, wide.get(door.getX(), door.getY(), 2));
			assertEquals(turned[i][3], wide.getStart().getX());
			assertEquals(turned[i][4], wide.getStart().getY());
			// The turn only moves cells, so every cell of layer 0 still holds 1.
			for (int x=0;x<wide.getWidth();x++) {
				for (int y=0;y<wide.getHeight();y++) {
					assertEquals(1, wide.get(x, y, 0));
				}
			}
		}
	}
	
	@Test
	public void takingAMissionTravelsToItsGeneratedLevel() throws Exception {
		takeFirstMission();
		TiledLevel level = level();
		assertEquals("m1", PlayerContext.get().getMission().getId());
		// A generated level has no level data, and the entry point remembers the agent's x of 16.
		assertNull(level.getLevelData());
		assertEquals(16, PlayerContext.get().getEntryX());
		assertNotNull("stairs down", find(0, 123));
		assertNotNull("a door joining rooms", find(0, 170));
		int monsters = 0;
		for (int y=0;y<level.getHeight();y++) {
			for (int x=0;x<level.getWidth();x++) {
				Actor actor = level.getActor(x, y);
				// Only actors that are not the player are counted as monsters.
				if ((actor != null) && !actor.isPlayer()) {
					monsters++;
				}
			}
		}
		assertEquals(2, monsters);
	}
	
	@Test
	public void stairsMoveBetweenLevelsAndTheTargetBoxHoldsTheMissionItem() throws Exception {
		SpodSquad game = reachTheLastLevel();
		// Going down once makes the level index 1.
		assertEquals(1, PlayerContext.get().getCurrentLevel());
		assertNotNull("transporter", find(0, 241));
		
		int[] box = takeFromTheTargetBox(game);
		assertTrue(PlayerContext.get().hasMissionTarget());
		assertEquals(0, count("datacore"));
		// Once emptied, the box's layer-2 tile turns from 279 to 300. The mission item is held as
		// the mission target rather than in the inventory, so its count stays 0.
		assertEquals(300, level().get(box[0], box[1], 2));
		
		// Layer-0 tile 122 leads back up, to level 0, where the stairs down are found again.
		walkOnto(game, find(0, 122));
		run(game, 100);
		assertEquals(0, PlayerContext.get().getCurrentLevel());
		assertNotNull(find(0, 123));
	}
	
	@Test
	public void containersHandOverTheirItemsOnceEach() throws Exception {
		SpodSquad game = takeFirstMission();
		// A crate of known items beside the player, since the generated level may hold no container in reach
		Actor player = PlayerContext.get().getActor();
		int[] at = freeBeside(player.getX(), player.getY());
		ObjectAction crate = new ObjectAction("A crate");
		crate.setContainer(true);
		// Layer-2 tile 156 is placed beside the player so the click walks only one step, and the
		// action that holds the items is attached to it.
		level().set(at[0], at[1], 2, 156);
		level().setAction(at[0], at[1], crate);
		crate.addItem(new Item(Data.getItemSpec("crystal")));
		crate.addItem(new Item(Data.getItemSpec("battery1")));
		crate.addItem(new Item(Data.getItemSpec("medpack1")));
		clickTile(game, at[0], at[1]);
		
		// Picking item 0 and pressing the first of three buttons twice takes only the crystal,
		// leaving 2 items in the crate.
		pick(game, SpodSquad.INGAME, 0);
		press(game, SpodSquad.INGAME, 0, 3);
		press(game, SpodSquad.INGAME, 0, 3);
		assertEquals(1, count("crystal"));
		assertEquals(2, crate.getItemCount());
		
		// The second of three buttons takes the rest: batteries 3 to 4, medpacks 1 to 2. The empty
		// crate closes the dialog.
		press(game, SpodSquad.INGAME, 1, 3);
		assertEquals(4, count("battery1"));
		assertEquals(2, count("medpack1"));
		assertEquals(0, crate.getItemCount());
		assertNull(dialog(SpodSquad.INGAME));
	}
	
	@Test
	public void theTransporterPaysTheRewardAndRecordsTheMission() throws Exception {
		SpodSquad game = reachTheLastLevel();
		takeFromTheTargetBox(game);
		headHome(game);
		
		// The reward lifts the credits from 500 to 800. The player arrives at the entry x of 16,
		// and the dialog shows the completion text.
		assertEquals(800, PlayerContext.get().getCredits());
		assertTrue(PlayerContext.get().hasCompleted(new Mission("missions/m1.xml")));
		assertNull(PlayerContext.get().getMission());
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertEquals(16, PlayerContext.get().getActor().getX());
		assertEquals("The data core is safe. Good work!", text(SpodSquad.INGAME));
	}
	
	@Test
	public void headingHomeWithoutTheTargetPaysAndRecordsNothing() throws Exception {
		SpodSquad game = reachTheLastLevel();
		headHome(game);
		
		// Without the target the credits stay at 500, nothing is recorded and no dialog opens.
		assertEquals(500, PlayerContext.get().getCredits());
		assertFalse(PlayerContext.get().hasCompleted(new Mission("missions/m1.xml")));
		assertNull(PlayerContext.get().getMission());
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertNull(dialog(SpodSquad.INGAME));
	}
	
	@Test
	public void crystalHarvestLevelsHoldThreeCrystalsAndGatheringThemCompletesTheMission() throws Exception {
		SpodSquad game = newGame();
		Mission harvest = new Mission("missions/m2.xml");
		// Fifty levels are generated for the mission to check that every one holds at least 3
		// crystals. Quantities are added up across all container items.
		for (int i=0;i<50;i++) {
			TiledLevel level = (TiledLevel) harvest.generateLevel(0);
			int crystals = 0;
			for (int y=0;y<level.getHeight();y++) {
				for (int x=0;x<level.getWidth();x++) {
					ObjectAction action = level.getAction(x, y);
					for (int j=0;(action != null) && (j<action.getItemCount());j++) {
						crystals += action.getItem(j).getSpec().getID().equals("crystal") ? action.getItem(j).getQuantity() : 0;
					}
				}
			}
			assertTrue(crystals >= 3);
		}
		
		// The mission start is at (22, 142). Accepting it and running 300 frames reaches the
		// generated level.
		clickTile(game, 22, 142);
		press(game, SpodSquad.INGAME, 0, 2);
		run(game, 300);
		TiledLevel level = level();
		// Each reachable container that still holds items is emptied with the second of three
		// buttons. Taking everything closes that dialog, so the scan stops only when some other
		// dialog stays open once 3 crystals are held.
		for (int y=0;(y<level.getHeight()) && (dialog(SpodSquad.INGAME) == null);y++) {
			for (int x=0;(x<level.getWidth()) && (dialog(SpodSquad.INGAME) == null);x++) {
				if ((level.getAction(x, y) != null) && (level.getAction(x, y).getItemCount() > 0) && (freeBeside(x, y) != null)) {
					walkOnto(game, new int[] {x, y});
					press(game, SpodSquad.INGAME, 1, 3);
				}
			}
		}
		assertEquals(3, count("crystal"));
		// The one-button dialog is dismissed before heading home. The reward is 150 here: 500 +
		// 150 = 650.
		press(game, SpodSquad.INGAME, 0, 1);
		headHome(game);
		assertEquals(650, PlayerContext.get().getCredits());
		assertEquals("The refinery is running again. Thanks!", text(SpodSquad.INGAME));
	}
	
	@Test
	public void aDeclinedTargetLeavesNoEntryPointAndAQuitMissionPaysNothing() throws Exception {
		SpodSquad game = newGame();
		clickTile(game, 22, 142);
		// The second button declines, so no entry point is stored and entryX stays 0.
		press(game, SpodSquad.INGAME, 1, 2);
		assertEquals(0, PlayerContext.get().getEntryX());
		// The player steps off to (21, 142) and back on, so the offer appears again.
		clickTile(game, 21, 142);
		clickTile(game, 22, 142);
		press(game, SpodSquad.INGAME, 0, 2);
		run(game, 300);
		assertEquals("m2", PlayerContext.get().getMission().getId());
		assertEquals(22, PlayerContext.get().getEntryX());
		
		// The task icon's second button quits the mission. The player returns to x 22 with credits
		// still 500 and nothing recorded.
		SpodSquad.INGAME.mouseDown(790, 20, false);
		press(game, SpodSquad.INGAME, 1, 2);
		run(game, 300);
		assertNull(PlayerContext.get().getMission());
		assertEquals(500, PlayerContext.get().getCredits());
		assertFalse(PlayerContext.get().hasCompleted(new Mission("missions/m2.xml")));
		assertEquals(22, PlayerContext.get().getActor().getX());
		assertNull(dialog(SpodSquad.INGAME));
	}
}
