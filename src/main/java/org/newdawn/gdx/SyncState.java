package org.newdawn.gdx;

/**
 * The state we sit in while syncing content from the remote server
 * 
 */
public class SyncState implements State {
	
	/**
	 * @see org.newdawn.gdx.State#setup(org.newdawn.gdx.StateBasedGame, int, int)
	 */
	@Override
	public void setup(StateBasedGame game, int width, int height) {
	}

	/**
	 * @see org.newdawn.gdx.State#update()
	 */
	@Override
	public void update() {
	}

	/**
	 * @see org.newdawn.gdx.State#draw()
	 */
	@Override
	public void draw() {		
	}

	/**
	 * @see org.newdawn.gdx.State#enter()
	 */
	@Override
	public void enter() {
		
	}

	/**
	 * @see org.newdawn.gdx.State#leave()
	 */
	@Override
	public void leave() {
		
	}

	/**
	 * @see org.newdawn.gdx.State#preEnter()
	 */
	@Override
	public void preEnter() {
		
	}

	/**
	 * @see org.newdawn.gdx.State#mouseDown(int, int, boolean)
	 */
	@Override
	public void mouseDown(int x, int y, boolean right) {		
		// no op
	}

	/**
	 * @see org.newdawn.gdx.State#mouseUp(int, int)
	 */
	@Override
	public void mouseUp(int x, int y) {		
		// no op
	}

	/**
	 * @see org.newdawn.gdx.State#mouseAltPressed(int, int)
	 */
	@Override
	public void mouseAltPressed(int x, int y) {		
		// no op
	}

	/**
	 * @see org.newdawn.gdx.State#mouseDragged(int, int, int, int, boolean)
	 */
	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy, boolean right) {		
		// no op
	}

	/**
	 * @see org.newdawn.gdx.State#mouseMoved(int, int, int, int)
	 */
	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy) {		
		// no op
	}

	/**
	 * @see org.newdawn.gdx.State#controlPressed(int, org.newdawn.gdx.Button)
	 */
	@Override
	public void controlPressed(int player, Button control) {		
		// no op
	}

	/**
	 * @see org.newdawn.gdx.State#controlReleased(int, org.newdawn.gdx.Button)
	 */
	@Override
	public void controlReleased(int player, Button control) {
		// no op
	}

	/**
	 * @see org.newdawn.gdx.State#keyPressed(int)
	 */
	@Override
	public void keyPressed(int keycode) {
		// no op
	}

	/**
	 * @see org.newdawn.gdx.State#keyReleased(int)
	 */
	@Override
	public void keyReleased(int keycode) {
		// no op
	}

}
