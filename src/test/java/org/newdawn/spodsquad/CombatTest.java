/*
 * Plays combat and inventory scenarios on a fresh game built by GameTestSupport. The tests drive
 * it with tile clicks, dialog picks and presses, and run frames until things settle. They cover
 * shooting a brute to death for loot, experience and a level, and using and equipping items
 * through the backpack and then reading the stats. They also cover dying on a mission and coming
 * home with the starter kit, a monster brain spending its turn on a step, and Rules.resolveDamage
 * for a fixed-damage weapon against armour. brute adds a brainless brute to the level. hurtPlayer
 * strikes with a brute that is given the level but never added to it.
 */
package org.newdawn.spodsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.utils.XmlReader;

import org.junit.Test;
import org.newdawn.gdx.Sound;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.ItemSpec;
import org.newdawn.spodsquad.data.Rules;
import org.newdawn.spodsquad.data.brain.SimpleBrain;

/**
 * Combat, and the player's backpack and stats, in Moon Base Alpha
 */
public class CombatTest extends GameTestSupport {
	/** Put a brute, with no brain of its own, on the home level */
	private static Actor brute(int x, int y) throws Exception {
		Actor brute = new Actor(Data.getActorSpec("brute"), x, y);
		level().addActor(brute);
		return brute;
	}
	
	/** Let a brute beside the player strike it until its health is at most the given figure, or a dialog shows */
	private static void hurtPlayer(SpodSquad game, int health) throws Exception {
		Actor player = PlayerContext.get().getActor();
		Actor brute = new Actor(Data.getActorSpec("brute"), player.getX() + 1, player.getY());
		brute.setLevel(level());
		// The loop stops when health reaches the target, when any dialog opens, or after 200
		// blows. Twenty frames run after each blow.
		for (int i=0;(i<200) && (player.getHealth() > health) && (dialog(SpodSquad.INGAME) == null);i++) {
			brute.attack(player);
			run(game, 20);
		}
	}
	
	@Test
	public void shotsAndBlowsHurtAndAKillGivesExperienceLootAndALevel() throws Exception {
		SpodSquad game = newGame();
		// A mocked sound lets the test check that a shot played it.
		Resources.LAZER2 = mock(Sound.class);
		Actor player = PlayerContext.get().getActor();
		Actor brute = brute(7, 142);
		
		hurtPlayer(game, 49);
		assertTrue(player.getHealth() < player.getMaxHealth());
		
		// Shots miss and hurt at random, so the player keeps shooting its target until the brute dies
		clickTile(game, 7, 142);
		for (int i=0;(i<50) && !brute.isDead();i++) {
			run(game, 100);
		}
		verify(Resources.LAZER2, atLeastOnce()).play();
		// Power starts at 50, so a lower figure shows that the shots spent power.
		assertTrue(player.getPower() < 50);
		assertTrue(brute.isDead());
		assertNotNull(level().getItem(7, 142));
		// Killing the brute brings experience to 2500, which takes the player to level 2 and opens
		// the Level Up dialog.
		assertEquals(2500, PlayerContext.get().getExperience());
		assertEquals(2, PlayerContext.get().getLevel());
		assertEquals("Level Up", field(dialog(SpodSquad.INGAME), "title"));
	}
	
	@Test
	public void theBackpackUsesAndEquipsAndTheStatsShowTheRealFigures() throws Exception {
		SpodSquad game = newGame();
		Actor player = PlayerContext.get().getActor();
		hurtPlayer(game, 35);
		int health = (int) player.getHealth();
		
		SpodSquad.INGAME.mouseDown(20, 30, false);
		pick(game, SpodSquad.INGAME, 4);
		press(game, SpodSquad.INGAME, 0, 3);
		// Entry 4 is the medpack: using it heals exactly 10 and leaves none in the pack.
		assertEquals(health + 10, (int) player.getHealth());
		assertEquals(0, count("medpack1"));
		press(game, SpodSquad.INGAME, 0, 3);
		// Pressing again with no medpack left changes nothing.
		assertEquals(health + 10, (int) player.getHealth());
		
		pick(game, SpodSquad.INGAME, 2);
		press(game, SpodSquad.INGAME, 0, 3);
		// The first press on entry 2 leaves the body slot empty; only the second one equips
		// greentop.
		assertNull(player.getSlot(Actor.SLOT_BODY));
		press(game, SpodSquad.INGAME, 0, 3);
		assertEquals("greentop", player.getSlot(Actor.SLOT_BODY).getSpec().getID());
		
		press(game, SpodSquad.INGAME, 2, 3);
		SpodSquad.INGAME.mouseDown(20, 30, false);
		press(game, SpodSquad.INGAME, 1, 3);
		// The stats show the healed health against a maximum of 50 and full power, with ^n as the
		// line break.
		assertTrue(text(SpodSquad.INGAME).contains(" Health: "+(health + 10)+"/50^n  Power: 50/50^n"));
	}
	
	@Test
	public void deathSendsThePlayerHomeWithTheStarterKit() throws Exception {
		SpodSquad game = newGame();
		Actor player = PlayerContext.get().getActor();
		clickTile(game, 22, 142);
		press(game, SpodSquad.INGAME, 0, 2);
		run(game, 300);
		// The click on (22, 142), the press and 300 frames leave m2 as the current mission.
		assertEquals("m2", PlayerContext.get().getMission().getId());
		// A target of -1 keeps the blows coming until the player dies and the Death dialog opens.
		hurtPlayer(game, -1);
		assertEquals("Death", field(dialog(SpodSquad.INGAME), "title"));
		
		press(game, SpodSquad.INGAME, 0, 1);
		run(game, 300);
		assertEquals("moonbasealpha", PlayerContext.get().getZone());
		assertNull(PlayerContext.get().getMission());
		assertEquals("Alive", field(dialog(SpodSquad.INGAME), "title"));
		assertEquals(50, (int) player.getHealth());
		// The kit after death has three batteries and the blaster but no medpack.
		assertEquals(3, count("battery1"));
		assertEquals(0, count("medpack1"));
		assertEquals("blaster", player.getSlot(Actor.SLOT_WEAPON).getSpec().getID());
	}
	
	@Test
	public void aMonsterSpendsItsTurnStepping() throws Exception {
		newGame();
		Actor player = PlayerContext.get().getActor();
		Actor brute = brute(player.getX() + 3, player.getY());
		brute.setBrain(new SimpleBrain());
		// tick answers true, and the brute three tiles to the right has stepped one tile toward
		// the player.
		assertTrue(brute.tick());
		assertEquals(player.getX() + 2, brute.getX());
	}
	
	@Test
	public void aWeaponDealsItsMinimumDamageWhenItHasNoRangeAndArmourNeverHeals() {
		ItemSpec spec = new ItemSpec(new XmlReader().parse("<item id='gun' display='Gun' description='' tile='0' cost='1' slot='weapon'>"
				+ "<property name='accuracy' value='100'/><property name='minDamage' value='4'/><property name='maxDamage' value='4'/></item>"));
		Actor source = new Actor(0, 0, 0, 0, 0, true);
		source.addAndEquip(new Item(spec));
		// Accuracy 100 with minimum and maximum damage both 4 leaves nothing to chance, so this
		// blow deals exactly 4.
		assertEquals(4, Rules.resolveDamage(null, source, new Actor(0, 0, 0, 1, 0, true), false));
		
		// Armour counts on a coin flip, so strike until it does
		ItemSpec armour = new ItemSpec(new XmlReader().parse("<item id='plate' display='Plate' description='' tile='0' cost='1' slot='body'>"
				+ "<property name='protection' value='10'/></item>"));
		Actor target = new Actor(0, 0, 0, 1, 0, true);
		target.addAndEquip(new Item(armour));
		int damage = 4;
		// Up to 1000 blows are tried until one gives something other than 4.
		for (int i=0;(i<1000) && (damage == 4);i++) {
			damage = Rules.resolveDamage(null, source, target, false);
		}
		// Once the armour counts, protection 10 outweighs the damage of 4 and the result is 0,
		// never a negative figure that would heal.
		assertEquals(0, damage);
	}
}
