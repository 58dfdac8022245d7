package org.newdawn.spodsquad.ui;

import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Mission;

/**
 * A listener to notify as indications about the UI are provided
 * 
 * 
 */
public interface UIManagerListener {

	/**
	 * Notify that the current mission has been quit by the user
	 * 
	 * @param mission The mission quit by the user
	 */
	public void missionQuit(Mission mission);
	
	/**
	 * Notify that a mission has been taken by the user
	 * 
	 * @param mission The mission being requested by the user
	 */
	public void missionTaken(Mission mission);
	
	/**
	 * Notify that a team member has been selected
	 * 
	 * @param member The member selected 
	 */
	public void teamMemberSelected(Actor member);
	
}
