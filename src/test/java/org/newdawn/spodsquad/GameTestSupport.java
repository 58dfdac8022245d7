/*
 * Gives the tests a running game without a window: it starts libGDX's headless backend, swaps in a
 * GL20 whose shader and program checks report success, and builds the game as the desktop start
 * does. Tests drive the game by calling run for a number of frames and sending mouse clicks to a
 * state. They read private state back through the reflective field helper, for example the current
 * state, level, dialog and dialog text. The player context is a singleton shared by every test, so
 * each game build first clears what an earlier test left in it.
 */
package org.newdawn.spodsquad;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import org.junit.Assume;
import org.newdawn.gdx.State;
import org.newdawn.gdx.StateBasedGame;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.data.TiledLevel;
import org.newdawn.spodsquad.ui.Component;
import org.newdawn.spodsquad.ui.Dialog;
import org.newdawn.spodsquad.ui.Rectangle;
import org.newdawn.spodsquad.ui.TextBlock;

/**
 * Starts the headless backend with a mocked GL20 so the game's textures, fonts and maps load,
 * and builds the game as its desktop start does.
 */
public abstract class GameTestSupport {
	/** The headless application, started once for all tests */
	private static HeadlessApplication app;
	/** The headless backend's input, for tests that replace it to put back */
	public static com.badlogic.gdx.Input INPUT;
	
	/**
	 * Start the headless backend, skipping the test where libGDX has no natives
	 */
	public static void startBackend() {
		// On ARM hosts the assumption fails, so JUnit reports the test as skipped rather than
		// failed.
		String arch = System.getProperty("os.arch");
		Assume.assumeFalse("libGDX 1.5.5 natives are x86 only", arch.startsWith("aarch") || arch.startsWith("arm"));
		// The application is created only once per JVM, so INPUT holds the input from that first
		// start; later calls leave both as they are.
		if (app == null) {
			app = new HeadlessApplication(new ApplicationAdapter() {});
			INPUT = Gdx.input;
		}
		// A new GL20 is built on every call, so any GL a test replaced is put back. Calls that are
		// not stubbed return 0 or do nothing.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writes 1 into slot 0 for every shader query, so each shader reports that it compiled.
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		// Only GL_LINK_STATUS reads 1, so programs link; every other program query reads 0.
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, inv.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
			.when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		// Both fields are set because code may reach GL through either one.
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}
	
	/**
	 * Build the game as the desktop start does, without save files left from other tests
	 * 
	 * @return The created game
	 */
	public static SpodSquad createGame() throws Exception {
		startBackend();
		// Removes the files for save slots 0, 1 and 2, so a load in the test finds no earlier
		// save.
		for (int i=0;i<3;i++) {
			Gdx.files.local("lof-save"+i+".dat").delete();
		}
		return createGameKeepingSaves();
	}
	
	/**
	 * Build the game as the desktop start does, leaving the save files as they are
	 * 
	 * @return The created game
	 */
	public static SpodSquad createGameKeepingSaves() throws Exception {
		startBackend();
		// The player context is a singleton that a fresh start would find empty.
		((java.util.List<?>) field(PlayerContext.get(), "properties")).clear();
		((java.util.List<?>) field(PlayerContext.get(), "completedMissions")).clear();
		PlayerContext.get().clearQuest();
		PlayerContext.get().setMission(null);
		PlayerContext.get().setEntryPoint(0, 0);
		// The game is built only after the reset, so create() starts from the emptied player
		// context.
		SpodSquad game = new SpodSquad(800, 600);
		game.create();
		return game;
	}
	
	/**
	 * Run frames of the game
	 * 
	 * @param game The game to run
	 * @param frames The number of frames to run
	 */
	public static void run(StateBasedGame game, int frames) {
		// Each render() is one frame. Tests use frame counts as time, for example 200 frames to
		// get past the opening screens to the title.
		for (int i=0;i<frames;i++) {
			game.render();
		}
	}
	
	/**
	 * Get the state the game is showing
	 * 
	 * @param game The game to check
	 * @return The current state
	 */
	public static State currentState(StateBasedGame game) throws Exception {
		// The field is looked up on StateBasedGame itself, because getDeclaredField on the
		// SpodSquad subclass would not find a field declared in its superclass.
		Field field = StateBasedGame.class.getDeclaredField("currentState");
		field.setAccessible(true);
		return (State) field.get(game);
	}

	/**
	 * Start a new game from the title, as the character dialog's Create does
	 * 
	 * @return The running game, showing the player in the home zone
	 */
	public static SpodSquad newGame() throws Exception {
		SpodSquad game = createGame();
		// 200 frames reach the title, as StartTest checks. Then 50 frames after gameCreated let
		// the home zone load.
		run(game, 200);
		// The actor is built with all-zero arguments, and the trooper type is chosen.
		SpodSquad.TITLE.gameCreated(new Actor(0, 0, 0, 0, 0, true), PlayerContext.TYPE_TROOPER);
		run(game, 50);
		return game;
	}
	
	/**
	 * Count how many of an item the player holds
	 * 
	 * @param id The item's id
	 * @return The quantity held
	 */
	public static int count(String id) {
		// Gives the quantity of the first inventory stack with a matching id. An item held only in
		// an equipment slot is not counted.
		for (Item item : PlayerContext.get().getActor().getInventory()) {
			if (item.getSpec().getID().equals(id)) {
				return item.getQuantity();
			}
		}
		return 0;
	}
	
	/**
	 * Read a private field
	 * 
	 * @param target The object holding the field
	 * @param name The name of the field
	 * @return The field's value
	 */
	public static Object field(Object target, String name) throws Exception {
		// The search starts at the runtime class and walks up through each superclass, so fields
		// declared in a base class are found too.
		Class<?> type = target.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				// Past Object the superclass is null, so the last NoSuchFieldException is
				// rethrown.
				if (type == null) {
					throw e;
				}
			}
		}
	}
	
	/**
	 * @return The level the game is playing
	 */
	public static TiledLevel level() throws Exception {
		return (TiledLevel) field(SpodSquad.INGAME, "level");
	}
	
	/**
	 * Get the dialog a state shows
	 * 
	 * @param state The state showing the dialog
	 * @return The dialog or null if none
	 */
	public static Dialog dialog(State state) throws Exception {
		// Returns null when the UI manager has no dialog open.
		return (Dialog) field(field(state, "uiManager"), "currentDialog");
	}
	
	/**
	 * Get the text a dialog shows in its text blocks
	 * 
	 * @param state The state showing the dialog
	 * @return The text of the dialog
	 */
	public static String text(State state) throws Exception {
		// Text blocks are joined in component order with no separator. The state must be showing a
		// dialog, or field() is handed null.
		String text = "";
		for (Object component : (Iterable<?>) field(dialog(state), "components")) {
			if (component instanceof TextBlock) {
				text += field(component, "text");
			}
		}
		return text;
	}
	
	/**
	 * Click one of the buttons along the bottom of the dialog a state shows
	 * 
	 * @param game The running game
	 * @param state The state showing the dialog
	 * @param button The index of the button
	 * @param count The number of buttons on the bar
	 */
	public static void press(SpodSquad game, State state, int button, int count) throws Exception {
		// A frame is rendered first so the dialog has laid itself out before its content area is
		// read.
		game.render();
		Rectangle area = dialog(state).getContentArea();
		// The click lands 10 px right of a button's left edge and 10 px above the bottom of the
		// content area. For example, with a width of 600 and count 2, button 1 is clicked at
		// area.getX() + 310. The division is integer.
		state.mouseDown(area.getX() + (area.getWidth() / count) * button + 10, area.getY() + area.getHeight() - 10, false);
	}
	
	/**
	 * Click an item in the list of the items dialog a state shows
	 * 
	 * @param game The running game
	 * @param state The state showing the dialog
	 * @param index The index of the item in the list
	 */
	public static void pick(SpodSquad game, State state, int index) throws Exception {
		game.render();
		Dialog dialog = dialog(state);
		Rectangle area = dialog.getContentArea();
		Component list = (Component) field(dialog, "items");
		// Items are 48 px cells that fill each column top to bottom, and the column is 48 px in
		// from the left. For a list 192 px high, down is 4, so index 5 is column 1, row 1, clicked
		// at area.getX() + 120, area.getY() + 72, the cell's centre.
		int down = ((Integer) field(list, "height")) / 48;
		state.mouseDown(area.getX() + 48 + 48 * (index / down) + 24, area.getY() + 48 * (index % down) + 24, false);
	}
	
	/**
	 * Click a tile of the level, 48 pixel tiles with the player at the centre of the 800x600 view,
	 * then let the player walk the path
	 * 
	 * @param game The running game
	 * @param x The x coordinate of the tile
	 * @param y The y coordinate of the tile
	 */
	public static void clickTile(SpodSquad game, int x, int y) throws Exception {
		// These 30 frames let any earlier move or dialog settle before the click.
		run(game, 30);
		Actor player = PlayerContext.get().getActor();
		// The player's tile spans screen (8*48, 6*48) to (9*48, 7*48), which contains the 800x600
		// centre (400, 300). A tile two to the right of the player is clicked at x = (2 + 8) * 48
		// = 480, its top-left corner.
		SpodSquad.INGAME.mouseDown((x - player.getX() + 8) * 48, (y - player.getY() + 6) * 48, false);
		// 400 frames give the player time to walk the path.
		run(game, 400);
	}
}
