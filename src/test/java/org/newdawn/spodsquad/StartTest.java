package org.newdawn.spodsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Data;

/**
 * Jobs 1 and 2: the start reaches the title, and a new game starts in the home zone
 */
public class StartTest extends GameTestSupport {
	@Test
	public void startLoadsEverythingAndReachesTheTitle() throws Exception {
		SpodSquad game = createGame();
		assertNotNull(Data.getItemSpec("blaster"));
		assertNotNull(Resources.getTileSet("station"));
		run(game, 60);
		assertEquals(SpodSquad.PUBLISHER, currentState(game));
		run(game, 140);
		assertEquals(SpodSquad.TITLE, currentState(game));
	}
	
	@Test
	public void newGameStartsInMoonBaseAlphaWithTheStarterKit() throws Exception {
		SpodSquad game = createGame();
		run(game, 200);
		SpodSquad.TITLE.gameCreated(new Actor(1, 2, 1, 0, 0, true), PlayerContext.TYPE_TROOPER);
		run(game, 50);
		
		assertEquals(SpodSquad.INGAME, currentState(game));
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertEquals("Entering Moon Base Alpha", WorldLog.getMessage(0));
		Actor player = PlayerContext.get().getActor();
		assertEquals(2, player.getFace());
		assertEquals(3, player.getX());
		assertEquals(142, player.getY());
		assertTrue(player.hasItem("blaster"));
		assertTrue(player.hasItems("battery1", 3));
		assertTrue(player.hasItem("medpack1"));
		assertEquals(500, PlayerContext.get().getCredits());
		assertTrue(Gdx.files.local("lof-save0.dat").exists());
	}
}
