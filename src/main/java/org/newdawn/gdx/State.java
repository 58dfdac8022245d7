package org.newdawn.gdx;

/**
 * A single state in a game
 * 
 * @see StateBasedGame
 */
public interface State {
	
	/**
	 * Called when the state becomes current, before it fades in
	 */
	public void preEnter();
	
	/**
	 * Called when the fade out from this state has completed
	 */
	public void leave();
	
	/**
	 * Called once the fade in to this state has completed
	 */
	public void enter();
	
	/**
	 * Called once per frame after the state has been rendered
	 */
	public void update();
	
	/**
	 * Called to perform the state rendering
	 */
	public void draw();
	
	/**	
	 * Called when a key is pressed on the keyboard or a controller button
	 * is pressed but not recognised as a known button
	 * 
	 * @param keycode The code representing the key
	 */
	public void keyPressed(int keycode);

	/**	
	 * Called when a control is pressed on the controller
	 * 
	 * @param player The index of the player that pressed the button (0 indexed)
	 * @param control The button pressed on the controller
	 */
	public void controlPressed(int player, Button control);

	/**	
	 * Called when a control is released on the controller
	 * 
	 * @param player The index of the player that pressed the button (0 indexed)
	 * @param control The that was released on the controller
	 */
	public void controlReleased(int player, Button control);
	
	/**	
	 * Called when a key is released
	 * 
	 * @param keycode The code representing the key
	 */
	public void keyReleased(int keycode);

	/**
	 * Called when the mouse button is pressed
	 * 
	 * @param x The x coordinate of the event
	 * @param y The y coordinate of the event
	 * @param right
	 */
	public void mouseDown(int x, int y, boolean right);

	/**
	 * Called when the mouse button is released
	 * 
	 * @param x The x coordinate of the event
	 * @param y The y coordinate of the event
	 */
	public void mouseUp(int x, int y);
	
	/**
	 * Test hook to provide full scale testing of the mouse
	 * 
	 * @param x The x coordinate of the event
	 * @param y The y coordinate of the event
	 */
	public void mouseAltPressed(int x, int y);

	/**
	 * Called when the mouse or finger is dragged on the screen
	 * 
	 * @param oldx The old x coordinate of the event
	 * @param oldy The old y coordinate of the event
	 * @param newx The new x coordinate of the event
	 * @param newy The new y coordinate of the event
	 * @param right
	 */
	public void mouseDragged(int oldx, int oldy, int newx, int newy, boolean right);
	
	/**
	 * Called when the mouse moves while not pressed
	 * 
	 * @param oldx The old x coordinate of the event
	 * @param oldy The old y coordinate of the event
	 * @param newx The new x coordinate of the event
	 * @param newy The new y coordinate of the event
	 */
	public void mouseMoved(int oldx, int oldy, int newx, int newy);
	
	/**
	 * Callback when the state has been added to the game but before its
	 * first update/render
	 */
	public void setup(StateBasedGame game,int screenWidth,int screenHeight);
}
