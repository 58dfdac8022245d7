/*
 * Checks that start-up loads item and tile data during create and then moves through the publisher
 * screen to the title. It also checks that the main menu's Quit exits and that the character
 * dialog builds a new game in the home zone. The character test first fills the shared player
 * context with leftovers, then expects the new game to clear all of them.
 */
package org.newdawn.spodsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.List;

import org.junit.Test;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Mission;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.Rectangle;

/**
 * The start reaches the title, and a new game starts in the home zone
 */
public class StartTest extends GameTestSupport {
	@Test
	public void startLoadsEverythingAndReachesTheTitle() throws Exception {
		SpodSquad game = createGame();
		// The data and tile sets can be read before the first frame, so create() has already
		// loaded them.
		assertNotNull(Data.getItemSpec("blaster"));
		assertNotNull(Resources.getTileSet("station"));
		// The publisher screen is showing after 60 frames, and the title after 200 in all.
		run(game, 60);
		assertEquals(SpodSquad.PUBLISHER, currentState(game));
		run(game, 140);
		assertEquals(SpodSquad.TITLE, currentState(game));
		
		// Quit in the main menu closes the application
		SpodSquad.TITLE.mouseDown(400, 300, false);
		game.render();
		Application app = Gdx.app;
		// Gdx.app is replaced so that exit() is only recorded and the headless application keeps
		// running. The finally block puts the real one back for later tests.
		Gdx.app = mock(Application.class);
		try {
			SpodSquad.TITLE.mouseDown(400, 381, false);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}
	
	/** Click a button of the choice bar at a component index of the dialog the title shows */
	private static void choose(SpodSquad game, int component, int button, int count) throws Exception {
		game.render();
		Dialog dialog = dialog(SpodSquad.TITLE);
		Rectangle area = dialog.getContentArea();
		// heights holds the bottom y of each dialog component, so the click lands 10 px above the
		// bottom of that component. For count 3, button 2 is clicked at area.getX() + 2 * (width /
		// 3) + 10.
		int bottom = ((List<Integer>) field(dialog, "heights")).get(component);
		SpodSquad.TITLE.mouseDown(area.getX() + (area.getWidth() / count) * button + 10, area.getY() + bottom - 10, false);
	}
	
	@Test
	public void theCharacterDialogCancelsToTheMenuAndCreatesAGameInMoonBaseAlpha() throws Exception {
		SpodSquad game = createGame();
		// What an earlier game in the same run left behind
		PlayerContext.get().setProperty("met");
		PlayerContext.get().complete(new Mission("missions/m1.xml"));
		PlayerContext.get().setCurrentQuest("battery", "Find a battery");
		PlayerContext.get().setMission(new Mission("missions/m2.xml"));
		PlayerContext.get().setEntryPoint(22, 142);
		run(game, 200);
		SpodSquad.TITLE.mouseDown(400, 300, false);
		// The menu's New Game opens the character dialog; its second of two buttons cancels back
		// to the main menu.
		choose(game, 1, 0, 1);
		assertEquals("New Game", field(dialog(SpodSquad.TITLE), "title"));
		press(game, SpodSquad.TITLE, 1, 2);
		assertEquals("Main Menu", field(dialog(SpodSquad.TITLE), "title"));
		
		// New Game, then Female, Zark and Engineer
		choose(game, 1, 0, 1);
		// Components 3, 6 and 9 are the choice bars. The buttons clicked give gender 1, race 3 and
		// the engineer type asserted below; the face is 9.
		choose(game, 3, 1, 2);
		choose(game, 6, 2, 3);
		choose(game, 9, 2, 3);
		// The first of two buttons creates the game, and the start writes save slot 0.
		press(game, SpodSquad.TITLE, 0, 2);
		run(game, 50);
		
		assertEquals(SpodSquad.INGAME, currentState(game));
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertEquals("Entering Moon Base Alpha", WorldLog.getMessage(0));
		Actor player = PlayerContext.get().getActor();
		assertEquals(1, player.getGender());
		assertEquals(3, player.getRace());
		assertEquals(9, player.getFace());
		assertEquals(PlayerContext.TYPE_ENGINEER, field(PlayerContext.get(), "type"));
		assertEquals(3, player.getX());
		assertEquals(142, player.getY());
		assertTrue(player.hasItem("blaster"));
		assertTrue(player.hasItems("battery1", 3));
		assertTrue(player.hasItem("medpack1"));
		assertEquals(500, PlayerContext.get().getCredits());
		assertTrue(Gdx.files.local("lof-save0.dat").exists());
		assertFalse(PlayerContext.get().isPropertySet("met"));
		assertFalse(PlayerContext.get().hasCompleted(new Mission("missions/m1.xml")));
		assertNull(PlayerContext.get().getQuestID());
		assertNull(PlayerContext.get().getMission());
		assertEquals(0, PlayerContext.get().getEntryX());
	}
}
