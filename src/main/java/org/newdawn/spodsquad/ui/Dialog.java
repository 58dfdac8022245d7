package org.newdawn.spodsquad.ui;

import java.util.ArrayList;

import org.newdawn.spodsquad.Resources;
import org.newdawn.spodsquad.SpodSquad;

/**
 * A dialog in the game
 *
 */
public class Dialog {
	/** The size of a tile */
	private final static int TILE_SIZE = 48;
	/** The width of the dialog in tiles */
	private int width;
	/** The height of the dialog in tile */
	private int height;
	/** The pixel width of the dialog */
	protected int pixelWidth;
	/** The pixel height of the dialog */
	protected int pixelHeight;
	/** The x position of the dialog on screen */
	private int basex;
	/** The y position of the dialog on screen */
	private int basey;
	/** The text displayed at the top of the dialog */
	private String title;
	/** The width of the title block in tiles */
	private int titleWidth;
	/** The ui manager making this dialog visible */
	protected UIManager uiManager;
	/** The toast message to be displayed */
	private String toast;
	/** The timer to show the toast messages for */
	private int toastTimer;
	
	/** The components currently held by this dialog */
	private ArrayList<Component> components = new ArrayList<Component>();
	/** The heights occupied by the components */
	private ArrayList<Integer> heights = new ArrayList<Integer>();
	
	/** The pixel area in screen coordinates provided for the content of this dialog to be drawn */
	protected Rectangle contentArea;
	
	/**
	 * Create a new dialog 
	 * 
	 * @param title The title to appear at the top of the dialog
	 * @param pixelWidth The full pixel width of the dialog
	 * @param pixelHeight The full pixel height of the dialog
	 */
	public Dialog(String title, int pixelWidth, int pixelHeight) {
		// Sizes are rounded down to whole 48px tiles. For example, 500x400 becomes 10x8 tiles, or
		// 480x384 pixels.
		this.width = pixelWidth / TILE_SIZE;
		this.height = pixelHeight / TILE_SIZE;
		this.title = title;
		// The title width in tiles plus one. For example, 100px of text gives 2+1 = 3.
		this.titleWidth = (int) ((Resources.FONT.getWidth(title) / TILE_SIZE) + 1);
		
		this.pixelWidth = width * TILE_SIZE;
		this.pixelHeight = height * TILE_SIZE;
	}
	
	/**
	 * Set the title to display
	 * 
	 * @param title The title to display
	 */
	public void setTitle(String title) {
		// titleWidth is not recomputed here, so the title block keeps the width taken from the
		// constructor's title.
		this.title = title;
	}
	
	/**
	 * Show a toast message 
	 * 
	 * @param text The text to display in the toast message
	 */
	public void showToast(String text) {
		this.toast = text;
		// Counted down once per draw, so the toast lasts 120 draws.
		this.toastTimer = 120;
	}
	
	/**
	 * Get the area allowed for drawing the contents of this dialog
	 * 
	 * @return The area provided for dialog contents
	 */
	public Rectangle getContentArea() {
		return contentArea;
	}
	
	/**
	 * Draw this dialog
	 */
	public void draw() {
		if (toastTimer > 0) {
			toastTimer--;
		}
		
		// Recentred on every draw to follow the game size. contentArea is only built here, so
		// getContentArea and mouseDown need draw to have run once.
		basex = (SpodSquad.getGameWidth() - pixelWidth) / 2;
		basey = (SpodSquad.getGameHeight() - pixelHeight) / 2;
		// The content area leaves a one-tile border on every side.
		contentArea = new Rectangle(basex+TILE_SIZE, basey+TILE_SIZE, pixelWidth-(TILE_SIZE*2), pixelHeight-(TILE_SIZE*2));
		
		// top row
		Resources.UI.draw(basex, basey, TILE_SIZE, TILE_SIZE, 0);
		Resources.UI.draw(basex+((width-1)*TILE_SIZE), basey, TILE_SIZE, TILE_SIZE, 2);
		
		// bottom row
		Resources.UI.draw(basex, basey+((height-1)*TILE_SIZE), TILE_SIZE, TILE_SIZE, 10);
		Resources.UI.draw(basex+((width-1)*TILE_SIZE), basey+((height-1)*TILE_SIZE), TILE_SIZE, TILE_SIZE, 12);
		
		// Top-edge tiles are skipped where the title block sits, columns 1 to titleWidth+1.
		for (int x=1;x<width-1;x++) {
			if (x > titleWidth) {
				Resources.UI.draw(basex+(x*TILE_SIZE), basey, TILE_SIZE, TILE_SIZE, 1);
			}
			Resources.UI.draw(basex+(x*TILE_SIZE), basey+((height-1)*TILE_SIZE), TILE_SIZE, TILE_SIZE, 11);
		}
		for (int y=1;y<height-1;y++) {
			Resources.UI.draw(basex, basey+(y*TILE_SIZE), TILE_SIZE, TILE_SIZE, 5);
			Resources.UI.draw(basex+((width-1)*TILE_SIZE), basey+(y*TILE_SIZE), TILE_SIZE, TILE_SIZE, 7);
		}
		
		// End caps of the title block go at column 1 and column titleWidth+1, with middle pieces
		// between.
		Resources.UI.draw(basex+TILE_SIZE, basey, TILE_SIZE, TILE_SIZE, 15);
		Resources.UI.draw(basex+TILE_SIZE + (titleWidth*TILE_SIZE), basey, TILE_SIZE, TILE_SIZE, 17);
		
		for (int x=1;x<titleWidth;x++) {
			Resources.UI.draw(basex+(x*TILE_SIZE) + TILE_SIZE, basey, TILE_SIZE, TILE_SIZE, 16);
		}

		// The title is centred across the titleWidth+1 tiles starting at column 1.
		int pWidth = (titleWidth+1)*TILE_SIZE;
		int tx = (int) ((pWidth - Resources.FONT.getWidth(title)) / 2);
		Resources.FONT.draw(title, basex + TILE_SIZE + tx, basey + 15);
		
		// The interior is filled after the border and before the components, so the components
		// draw over it.
		for (int x=1;x<width-1;x++) {
			for (int y=1;y<height-1;y++) {
				Resources.UI.draw(basex+(x*TILE_SIZE), basey+(y*TILE_SIZE), TILE_SIZE, TILE_SIZE, 6);
			}
		}
		
		// fill in the contents of the dialog
		int y = 0;
		// Components stack downward: each starts at the y the previous one returned. heights[i]
		// records the bottom of component i, relative to the content top, for mouseDown.
		for (int i=0;i<components.size();i++) {
			Component component = components.get(i);
			y = component.draw(this, y);
			heights.set(i, y);
		}
		
		// render the toast if displaying one
		if (toastTimer > 0) {
			// The toast is drawn last so it sits over the components.
			int textWidth = (int) Resources.FONT.getWidth(toast) + 20;
			int xp = basex + (pixelWidth - textWidth) / 2;
			int yp = basey + 42;
			Resources.UI.draw(basex+TILE_SIZE, yp, pixelWidth-(TILE_SIZE*2), 15, 6);
			Resources.FONT.drawCentered(toast,xp,yp,textWidth);
		}
	}
	
	/**
	 * Add a component to this dialog
	 * 
	 * @param component The component to ba added
	 */
	public void addComponent(Component component) {
		components.add(component);
		// Kept parallel to components; the value stays 0 until the first draw fills it.
		heights.add(0);
	}
	
	/**
	 * Fire the default action of this dialog, i.e. come out with default
	 * result.
	 */
	public void fireDefault() {
		// Every component gets the default action, not just the first.
		for (int i=0;i<components.size();i++) {
			Component component = components.get(i);
			component.fireDefault();
		}
	}
	
	/**
	 * Indicate that the mouse has been pressed within this dialog
	 * 
	 * @param x The x position of the mouse press
	 * @param y The y position of the mouse press
	 */
	public void mouseDown(int x, int y) {
		// Converted to content-area coordinates to match the y values stored in heights.
		int relX = x - contentArea.getX();
		int relY = y - contentArea.getY();
		
		if ((relX > 0) && (relX < pixelWidth)) {
			for (int index=0;index<components.size();index++) {
				int pHeight;
				
				// The first component starts at the content top; each later one starts at the
				// previous bottom.
				if (index == 0) {
					pHeight = 0;
				} else {
					pHeight = heights.get(index-1);
				}
				
				int height = heights.get(index);
				
				// mouse is above the bottom of this component
				if (relY < height) {
					// tell it about it, modifying the y so that it's relative
					// to the top of the component
					Component component = components.get(index);
					// y is made relative to the top of the component.
					component.mouseDown(this, relX, relY - pHeight);
					
					// The first component whose bottom lies below the click takes it, so component
					// order decides overlaps.
					break;
				}
			}
		}
	}
	
	/**
	 * Set the UI manager associated with this dialog
	 * 
	 * @param uiManager The UI manager associated with this 
	 */
	public void setUIManager(UIManager uiManager) {
		this.uiManager = uiManager;
	}
}
