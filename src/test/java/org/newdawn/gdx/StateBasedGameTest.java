/*
 * Tests StateBasedGame with a mocked Gdx.input. Added states are set up at once and entered only
 * after a fade. A state change calls leave, preEnter and enter in that order, and a held touch
 * reaches the first state just once. Other tests check that resize swaps the virtual width and
 * height to follow the screen's orientation, and that a keyboard registered for player 1 turns
 * keys into that player's controls. restore resets player 1's controller slot and the input
 * afterwards, since both are static.
 */
package org.newdawn.gdx;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;

import org.junit.After;
import org.junit.Test;
import org.mockito.InOrder;
import org.newdawn.gdx.controllers.CompositeController;
import org.newdawn.gdx.controllers.KeyboardController;
import org.newdawn.spodsquad.GameTestSupport;

/**
 * States, and keyboard controllers dispatched through the game
 */
public class StateBasedGameTest {
	private Input input;
	
	@After
	public void restore() {
		// Controllers.controllers is static, so the keyboard added for player 1 would otherwise
		// carry over into later tests.
		Controllers.controllers[1] = new CompositeController();
		Gdx.input = GameTestSupport.INPUT;
	}
	
	private StateBasedGame createGame() {
		GameTestSupport.startBackend();
		input = mock(Input.class);
		Gdx.input = input;
		StateBasedGame game = new StateBasedGame(800, 600);
		game.create();
		return game;
	}
	
	@Test
	public void statesFadeInAndChangeInOrderWhileHoldingBackPointers() {
		StateBasedGame game = createGame();
		// The pointer is held down on every frame the test runs.
		when(input.isTouched()).thenReturn(true);
		State first = mock(State.class);
		State second = mock(State.class);
		game.addState(first);
		game.addState(second);
		// setup is called as soon as the state is added, with the game and its 800 by 600 size.
		verify(first).setup(game, 800, 600);
		
		game.enterState(first);
		// Nineteen frames are not enough to finish the fade in; enter and the held touch both
		// arrive within the next two, by frame 21.
		GameTestSupport.run(game, 19);
		verify(first, never()).enter();
		verify(first, never()).mouseDown(anyInt(), anyInt(), anyBoolean());
		GameTestSupport.run(game, 2);
		verify(first).enter();
		verify(first).mouseDown(anyInt(), anyInt(), anyBoolean());
		
		game.enterState(second);
		GameTestSupport.run(game, 40);
		// Still exactly one mouseDown: the touch held through the change to second never reaches
		// first again.
		verify(first, times(1)).mouseDown(anyInt(), anyInt(), anyBoolean());
		InOrder order = inOrder(first, second);
		order.verify(first).leave();
		order.verify(second).preEnter();
		order.verify(second).enter();
	}
	
	@Test
	public void resizeSwapsTheVirtualSizeToTheOrientation() {
		StateBasedGame game = new StateBasedGame(480, 320);
		// A screen taller than it is wide turns the 480 by 320 virtual size into 320 by 480, and a
		// wide screen turns it back.
		game.resize(600, 1024);
		assertEquals(320, game.getWidth());
		assertEquals(480, game.getHeight());
		game.resize(1024, 600);
		assertEquals(480, game.getWidth());
		assertEquals(320, game.getHeight());
	}
	
	@Test
	public void aRegisteredKeyboardTurnsKeysIntoControlsForItsPlayer() {
		StateBasedGame game = createGame();
		State state = mock(State.class);
		game.addState(state);
		game.enterState(state);
		Controllers.addController(1, new KeyboardController());
		
		// W maps to BUTTON_UP and SPACE to BUTTON_2 for player 1. Q maps to no control, so the
		// state receives it as a plain key.
		game.keyDown(Keys.W);
		verify(state).controlPressed(1, Button.BUTTON_UP);
		game.keyUp(Keys.SPACE);
		verify(state).controlReleased(1, Button.BUTTON_2);
		game.keyDown(Keys.Q);
		verify(state).keyPressed(Keys.Q);
		
		when(input.isKeyPressed(Keys.LEFT)).thenReturn(true);
		// Axes are read from the keys held right now through Gdx.input. LEFT alone gives -1 on the
		// left-stick X and 0 on Y, and nothing for player 0.
		assertEquals(-1, game.getAxisValue(1, Axis.AXIS_LS_X), 0);
		assertEquals(0, game.getAxisValue(1, Axis.AXIS_LS_Y), 0);
		assertEquals(true, game.isPressed(1, Button.BUTTON_LEFT));
		assertEquals(false, game.isPressed(0, Button.BUTTON_LEFT));
	}
}
