package org.newdawn.gdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

import org.newdawn.gdx.internal.CurrentBatch;

/**
 * This class provides a framework for have multiple simple states in your game. The
 * example provides some fade out transitions to gracefully go between states.
 */
public class StateBasedGame implements ApplicationListener, InputProcessor {
	/** The state that is in operation right now */
	private State currentState;
	/** The state that is about to be shows */
	private State nextState;
	/** A list of all the states in the game */ 
	private ArrayList<State> states = new ArrayList<State>();
	/** The width of the virtual screen */
	private int targetWidth = 0;
	/** The height of the virtual screen */
	private int targetHeight = 0;
	/** The target width is set from the initial width of the screen*/
	private boolean trackSize = false;
	/** True if we're fading in */
	private boolean fadeIn;
	/** True if we're fading out */
	private boolean fadeOut;
	/** The progress of the current fade operation */
	private float fade;
	/** The current camera */
	private static OrthographicCamera camera;
	/** The batch renderer */
	private SpriteBatch batch;
	/** The shape renderer used to draw the fade out effect */
	private ShapeRenderer shapeRenderer;
	/** The last x position of the mouse which must be released or moved ro drag */
	private int lastx;
	/** The last y position of the mouse which must be released or moved ro drag */
	private int lasty;
	/** True if the mouse is down */
	private boolean mouseDown;
	/** The number of fingers down */
	private int fingerCount;
	
	/**
	 * Create a new game which trackes the real screen size width
	 */
	public StateBasedGame() {}
	
	/**
	 * Create a new based on a virtual screen. The screen size 
	 * will be reported based on the parameters given.  If the
	 * actually screen is different rending will be scaled to 
	 * fill the screen.
	 * 
	 * @param width The width of the virtual screen
	 * @param height The height of the virtual screen
	 */
	public StateBasedGame(int width, int height) {
		targetWidth = width;
		targetHeight = height;
	}
	
	/**
	 * @see ApplicationListener#create()
	 */
	@Override
	public void create() {
		// A width of 0 means no virtual size was given, so the real screen size is used and
		// followed on resize.
		if (targetWidth == 0) {
			trackSize = true;
			targetWidth = Gdx.graphics.getWidth();
			targetHeight = Gdx.graphics.getHeight();
		}
		
		camera = new OrthographicCamera();
		// The true argument puts the origin at the top left with y growing down. Fonts and tile
		// regions are flipped to match.
		camera.setToOrtho(true, targetWidth, targetHeight);

		shapeRenderer = new ShapeRenderer();
		batch = new SpriteBatch();
		
		Gdx.graphics.setVSync(false);
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * Add a state to this game
	 * 
	 * @param state The state to be added
	 */
	public void addState(State state) {
		try {
			states.add(state);
			// setup runs at once with the current target size. States added before create in
			// tracking mode receive 0 by 0.
			state.setup(this,targetWidth, targetHeight);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Transition to a given state
	 * 
	 * @param state The state we should transition to
	 */
	public void enterState(State state) {
		fadeIn = false;
		fadeOut = false;
		
		// The first state just fades in from black; preEnter and leave are not called for it.
		if (currentState == null) {
			startFadeIn();
			currentState = state;
		} else {
			nextState = state;
			startFadeOut();
		}
	}
	
	/**
	 * Start the fading out
	 */
	private void startFadeOut() {
		fadeOut = true;
		fade = 0;
	}

	/**
	 * Start the fading in
	 */
	private void startFadeIn() {
		fadeIn = true;
		fade = 1;
	}
	
	/**
	 * @see ApplicationListener#dispose()
	 */
	@Override
	public void dispose() {
		batch.dispose();
		shapeRenderer.dispose();
	}

	/**
	 * Retrieve the width of the virtual game screen
	 * 
	 * @return The width of the virtual game screen
	 */
	public int getWidth() {
		return targetWidth;
	}
	
	/**
	 * Retrieve the height of the virtual game screen
	 * 
	 * @return The height of the virtual game screen
	 */
	public int getHeight() {
		return targetHeight;
	}
	
	/**
	 * Get the camera in use by the game
	 * 
	 * @return The camera in use by the game
	 */
	public static Camera getCamera() {
		return camera;
	}
	
	/**
	 * @see ApplicationListener#render()
	 */
	@Override
	public void render() {
		try {
			boolean right = false;
			
			if (currentState != null) {
				Gdx.gl.glClearColor(0,0,0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
				// The camera is re-read every frame because resize replaces it.
				batch.setProjectionMatrix(camera.combined);
				batch.begin();
				CurrentBatch.set(batch);
				
				currentState.draw();
				gameDraw();
				
				if (fadeIn) {
					// Fades step by 0.05 per frame, so each direction takes 20 frames. enter is
					// called only once the screen is fully visible.
					fade -= 0.05f;
					if (fade <= 0) {
						fade = 0;
						fadeIn = false;
						currentState.enter();
					}
				}
				if (fadeOut) {
					fade += 0.05f;
					if (fade >= 1) {
						fade = 1;
						fadeOut = false;
						// At full black the old state gets leave, the new one gets preEnter, and a
						// fade-in begins, in that order.
						currentState.leave();
						currentState = nextState;
						currentState.preEnter();
						
						startFadeIn();
					}
				}
				
				// The batch is ended before the overlay because ShapeRenderer cannot draw inside
				// an open SpriteBatch.
				batch.end();
				
				if (fade != 0) {
					Gdx.gl.glEnable(GL20.GL_BLEND);
					Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
					shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
					shapeRenderer.setColor(0,0,0,fade);
					shapeRenderer.rect(0,0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 2);
					shapeRenderer.end();
					Gdx.gl.glDisable(GL20.GL_BLEND);
				}
				
				// Pointer events are held back while any fade runs.
				if (!fadeIn && !fadeOut) {
					// A second touch or the second mouse button marks the event as right.
					if (Gdx.input.isTouched(1) || Gdx.input.isButtonPressed(Buttons.RIGHT)) {
						right = true;
					}
						
					Vector3 touchPos = new Vector3();
					touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
					// Screen coordinates are turned into virtual-screen coordinates before states
					// see them.
					camera.unproject(touchPos);
					if (Gdx.input.isTouched()) {
						// mouseDown tells a fresh press from a drag. lastx and lasty carry the
						// previous frame's position into drag and move events.
						if (!mouseDown) {
							currentState.mouseDown((int) touchPos.x,(int) touchPos.y, right);
						} else {
							currentState.mouseDragged(lastx,lasty, (int) touchPos.x, (int) touchPos.y, right);
						}
						mouseDown = true;
					} else {
						if (mouseDown) {
							currentState.mouseUp((int) touchPos.x,(int) touchPos.y);
						} else {
							currentState.mouseMoved(lastx, lasty, (int) touchPos.x, (int) touchPos.y);
						}
						
						mouseDown = false;
					}
					lastx = (int) touchPos.x;
					lasty= (int) touchPos.y;
				}
				
				currentState.update();
				gameUpdate();
			}
		} catch (Throwable e) {
			// The failed hook runs first, then the error is rethrown so the app still stops.
			failed(e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Callback to allow an impelmenting application to be notified when
	 * a failure occurs
	 * 
	 * @param e The exception that caused the failure
	 */
	protected void failed(Throwable e) {
		
	}
	
	/**
	 * Allow the game to render its own information on top of the states within it
	 */
	public void gameDraw() {
	}
	
	/**
	 * Allow the game to update its own information as well as the status of the tates within it
	 */
	public void gameUpdate() {
	}
	
	/**
	 * @see ApplicationListener#resize(int, int)
	 */	
	@Override
	public void resize(int width, int height) {
		if (trackSize) {
			targetWidth = Gdx.graphics.getWidth();
			targetHeight = Gdx.graphics.getHeight();
		} else {
			// The virtual size is swapped to match the new orientation. A 480x320 game resized to
			// a portrait 600x1024 screen becomes 320x480.
			if ((width > height) && (targetWidth < targetHeight)) {
				int temp = targetWidth;
				targetWidth = targetHeight;
				targetHeight = temp;
			}
			if ((width < height) && (targetWidth > targetHeight)) {
				int temp = targetWidth;
				targetWidth = targetHeight;
				targetHeight = temp;
			}
		}
		
		// A new camera object is made, so code that cached the result of getCamera holds the old
		// one.
		camera = new OrthographicCamera();
		camera.setToOrtho(true, targetWidth, targetHeight);
	}

	/**
	 * @see ApplicationListener#pause()
	 */
	@Override
	public void pause() {
	}

	/**
	 * @see ApplicationListener#resume()
	 */
	@Override
	public void resume() {
	}
	
	/**
	 * Players are checked from 0 to 3, and the first whose controller maps the key claims it. If
	 * two players map the same key, the lower index wins. Keys no controller maps go to
	 * keyPressed.
	 */
	@Override
	public boolean keyDown(int keycode) {
		Button translatedCode = Button.UNDEFINED;
		int player = -1;
		
		for (int i=0;i<4;i++) {
			Controller c = Controllers.getController(i);
			Button result = c.translateKeyCode(keycode);
			
			if (result != Button.UNDEFINED) {
				player = i;
				translatedCode = result;
				break;
			}
		}
		
		if (translatedCode == Button.UNDEFINED) {
			currentState.keyPressed(keycode);
		} else {
			currentState.controlPressed(player, translatedCode);
		}
		
		return true;
	}

	/**
	 * The same lookup order as keyDown, so a release reaches the same player as the press while
	 * mappings are unchanged.
	 */
	@Override
	public boolean keyUp(int keycode) {
		Button translatedCode = Button.UNDEFINED;
		int player = -1;
		
		for (int i=0;i<4;i++) {
			Controller c = Controllers.getController(i);
			Button result = c.translateKeyCode(keycode);
			
			if (result != Button.UNDEFINED) {
				player = i;
				translatedCode = result;
				break;
			}
		}
		
		if (translatedCode == Button.UNDEFINED) {
			currentState.keyReleased(keycode);
		} else {
			currentState.controlReleased(player, translatedCode);
		}

		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * Scrolling is reported as a right-button drag from 0,0 to 0, amount * 10. A scroll of 1 gives
	 * newy 10.
	 */
	@Override
	public boolean scrolled(int amount) {
		currentState.mouseDragged(0,0,0,amount * 10, true);
		
		return false;
	}

	public boolean isPressed(int player, Button button) {
		Controller c = Controllers.getController(player);
		return c.isPressed(button);
	}

	public float getAxisValue(int player, Axis axis) {
		Controller c = Controllers.getController(player);
		return c.getAxisValue(axis);
	}
}
