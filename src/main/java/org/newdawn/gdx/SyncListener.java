package org.newdawn.gdx;

/**
 * Something to listen for the results of the sync utility
 * 
 */
public interface SyncListener {
	/**
	 * Notifiy the user that the sync is in progress
	 * 
	 * @param sync The sync that is doing the work
	 */
	public void progress(Sync sync);
	
	/**
	 * Notify the user that the sync is complete
	 * 
	 * @param sync The sync that is doing the work
	 */
	public void complete(Sync sync);
	
	/**
	 * Notify the user that the sync has failed
	 * 
	 * @param sync The sync that is doing the work
	 */
	public void failed(Sync sync);
}
