/*
 * Exercises the controller classes on a game sized 800 by 600. Before each test, Gdx.graphics and
 * Gdx.input are swapped for mocks; after it, they are put back. touch stubs pointer 0 as held at a
 * screen point. The on-screen controllers take that touch when draw is called, so each test
 * touches and then draws before asking for buttons or axes. The composite test needs no screen.
 */
package org.newdawn.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.newdawn.gdx.controllers.CompositeController;
import org.newdawn.gdx.controllers.OnScreenDpadController;
import org.newdawn.gdx.controllers.OnScreenStickController;
import org.newdawn.gdx.controllers.OnScreenTwoButtonController;
import org.newdawn.spodsquad.GameTestSupport;

/**
 * Composite and on-screen controllers, with a mocked screen and touches
 */
public class ControllersTest {
	private StateBasedGame game;
	private Input input;
	
	private Graphics graphics;
	
	@After
	public void restore() {
		// Restores the real graphics saved in screen and the shared input kept by GameTestSupport,
		// so later tests do not see these mocks.
		Gdx.graphics = graphics;
		Gdx.input = GameTestSupport.INPUT;
	}
	
	@Before
	public void screen() {
		// The backend starts first, so Gdx.graphics holds the real object, which is saved before
		// being replaced.
		GameTestSupport.startBackend();
		graphics = Gdx.graphics;
		Graphics mockGraphics = mock(Graphics.class);
		when(mockGraphics.getWidth()).thenReturn(800);
		when(mockGraphics.getHeight()).thenReturn(600);
		Gdx.graphics = mockGraphics;
		input = mock(Input.class);
		Gdx.input = input;
		game = new StateBasedGame(800, 600);
		// Resizes to the same 800 by 600 the game was built with, matching the mocked screen.
		game.resize(800, 600);
	}
	
	private void touch(int x, int y) {
		// Stubbing the same calls again replaces the earlier answers, so a second touch moves the
		// pointer rather than adding one.
		when(input.isTouched(0)).thenReturn(true);
		when(input.getX(0)).thenReturn(x);
		when(input.getY(0)).thenReturn(y);
	}
	
	@Test
	public void aCompositeAnswersWithTheFirstMemberThatKnows() {
		Controller quiet = mock(Controller.class);
		// Mockito answers null for an unstubbed enum, so both mocks are stubbed to UNDEFINED for
		// any code. Code 5 is then overridden on loud only.
		when(quiet.translateKeyCode(anyInt())).thenReturn(Button.UNDEFINED);
		Controller loud = mock(Controller.class);
		when(loud.translateKeyCode(anyInt())).thenReturn(Button.UNDEFINED);
		when(loud.translateKeyCode(5)).thenReturn(Button.BUTTON_3);
		when(loud.isPressed(Button.BUTTON_3)).thenReturn(true);
		when(loud.getAxisValue(Axis.AXIS_RS_Y)).thenReturn(0.5f);
		CompositeController composite = new CompositeController();
		composite.addController(quiet);
		composite.addController(loud);
		
		// quiet answers UNDEFINED and false for everything, so each answer checked here can only
		// come from loud.
		assertEquals(Button.BUTTON_3, composite.translateKeyCode(5));
		assertTrue(composite.isPressed(Button.BUTTON_3));
		assertEquals(0.5f, composite.getAxisValue(Axis.AXIS_RS_Y), 0);
		// Neither member knows code 6, so the composite answers UNDEFINED.
		assertEquals(Button.UNDEFINED, composite.translateKeyCode(6));
		composite.removeController(loud);
		// With loud removed only quiet is left, and its unstubbed isPressed answers false.
		assertFalse(composite.isPressed(Button.BUTTON_3));
	}
	
	@Test
	public void theDpadTurnsATouchIntoItsDirection() {
		OnScreenDpadController dpad = new OnScreenDpadController(game, mock(SimpleTileSet.class), 0);
		// The up touch is 43 pixels right of the left touch at a higher point, and the left touch
		// is 43 pixels lower. That puts the two points in different arms of the pad.
		touch(20 + 43 + 20, 452 + 20);
		dpad.draw();
		assertTrue(dpad.isPressed(Button.BUTTON_UP));
		assertFalse(dpad.isPressed(Button.BUTTON_LEFT));
		touch(20 + 20, 452 + 43 + 20);
		dpad.draw();
		assertTrue(dpad.isPressed(Button.BUTTON_LEFT));
		assertFalse(dpad.isPressed(Button.BUTTON_UP));
	}
	
	@Test
	public void theStickTurnsATouchIntoAxisValuesUntilReleased() {
		OnScreenStickController stick = new OnScreenStickController(game, true, mock(SimpleTileSet.class), 0, 1);
		touch(84 + 32, 516 + 64);
		stick.draw();
		// This touch drives only the left-stick axes: X reads 0.8, and Y is checked loosely, to
		// within 0.02 of full deflection.
		assertEquals(0.8f, stick.getAxisValue(Axis.AXIS_LS_X), 0.001f);
		assertEquals(1f, stick.getAxisValue(Axis.AXIS_LS_Y), 0.02f);
		assertEquals(0f, stick.getAxisValue(Axis.AXIS_RS_X), 0);
		// The release is only read at the next draw, which returns the axis to 0.
		when(input.isTouched(0)).thenReturn(false);
		stick.draw();
		assertEquals(0f, stick.getAxisValue(Axis.AXIS_LS_X), 0);
	}
	
	@Test
	public void theTwoButtonsTurnATouchIntoTheButtonUnderIt() {
		OnScreenTwoButtonController buttons = new OnScreenTwoButtonController(game, mock(SimpleTileSet.class), 0);
		// Two points 90 pixels apart at the same height fall on different buttons, so each touch
		// presses exactly one of them.
		touch(588 + 10, 516 + 30);
		buttons.draw();
		assertTrue(buttons.isPressed(Button.BUTTON_1));
		assertFalse(buttons.isPressed(Button.BUTTON_2));
		touch(588 + 100, 516 + 30);
		buttons.draw();
		assertTrue(buttons.isPressed(Button.BUTTON_2));
		assertFalse(buttons.isPressed(Button.BUTTON_1));
	}
}
