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

/**
 * Starts the headless backend with a mocked GL20 so the game's textures, fonts and maps load,
 * and builds the game as its desktop start does.
 */
public abstract class GameTestSupport {
	/** The headless application, started once for all tests */
	private static HeadlessApplication app;
	
	/**
	 * Start the headless backend, skipping the test where libGDX has no natives
	 */
	public static void startBackend() {
		String arch = System.getProperty("os.arch");
		Assume.assumeFalse("libGDX 1.5.5 natives are x86 only", arch.startsWith("aarch") || arch.startsWith("arm"));
		if (app == null) {
			app = new HeadlessApplication(new ApplicationAdapter() {});
		}
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, inv.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
			.when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}
	
	/**
	 * Build the game as the desktop start does, without save files left from other tests
	 * 
	 * @return The created game
	 */
	public static SpodSquad createGame() {
		startBackend();
		for (int i=0;i<3;i++) {
			Gdx.files.local("lof-save"+i+".dat").delete();
		}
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
		Field field = StateBasedGame.class.getDeclaredField("currentState");
		field.setAccessible(true);
		return (State) field.get(game);
	}
}
