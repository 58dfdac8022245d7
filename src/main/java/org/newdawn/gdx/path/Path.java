package org.newdawn.gdx.path;

import java.util.ArrayList;

/**
 * A series of steps between various locations, calculated by the
 * path finder
 * 
 */
public class Path {
	/** The steps that make up this path */
	private ArrayList<int[]> steps = new ArrayList<int[]>();

	/**
	 * Add an extra step onto the path - at the end
	 * 
	 * @param x The x coordinate of the new step
	 * @param y The y coordinate of the new step
	 */
	public void addEnd(int x, int y) {
		// Appends at the end, unlike add, which prepends.
		steps.add(new int[] {x,y});
	}

	/**
	 * Add a step to the path
	 * 
	 * @param x The x coordinate of the new step
	 * @param y The y coordinate of the new step
	 */
	public void add(int x, int y) {
		// Inserting at the front lets generatePath walk from the goal to the start and still end
		// with the start at index 0.
		steps.add(0,new int[] {x,y});
	}
	
	/**
	 * Get the length of the path, i.e. the number of steps
	 * 
	 * @return The number of steps in this path
	 */
	public int getLength() {
		return steps.size();
	}
	
	/**
	 * Get the x coordinate for the step at the given index
	 * 
	 * @param index The index of the step whose x coordinate should be retrieved
	 * @return The x coordinate at the step
	 */
	public int getX(int index) {
		return steps.get(index)[0];
	}

	/**
	 * Get the y coordinate for the step at the given index
	 * 
	 * @param index The index of the step whose y coordinate should be retrieved
	 * @return The y coordinate at the step
	 */
	public int getY(int index) {
		return steps.get(index)[1];
	}
	
	/**
	 * Extend the end of the path by one step in the direction of its last step
	 * 
	 * @param length Not used
	 */
	public void extend(int length) {
		// The path needs at least two steps, or the index is negative. For example, a path ending
		// (3,4),(4,4) gains (5,4).
		int n = steps.size()-2;
		int dx = steps.get(n+1)[0] - steps.get(n)[0]; 
		int dy = steps.get(n+1)[1] - steps.get(n)[1]; 
		
		addEnd(getX(n+1) + dx, getY(n+1) + dy);
	}

	/**
	 * Check if this path contains the given step
	 * 
	 * @param x The x coordinate of the step to check for
	 * @param y The y coordinate of the step to check for
	 * @return True if the step is part of this path
	 */
	public boolean contains(int x, int y) {
		// A linear scan, so its cost grows with path length.
		for (int i=0;i<steps.size();i++) {
			int[] step = steps.get(i);
			if (step[0] == x && step[1] == y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove a step from the path at the given index
	 * 
	 * @param index The index of the step to remove
	 */
	public void remove(int index) {
		steps.remove(index);
	}
}
