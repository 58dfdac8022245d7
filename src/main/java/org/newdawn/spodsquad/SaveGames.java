package org.newdawn.spodsquad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The interface we use to save / load games. Essentally serializing
 */
public class SaveGames {
	/** The singleton instance */
	private static final SaveGames INSTANCE = new SaveGames();
	
	/** The slot ID last saved into or loaded from */
	private int lastSlot;
	
	/**
	 * Get the singleton instance
	 * 
	 * @return The singleton instance
	 */
	public static SaveGames get() {
		return INSTANCE;
	}
	
	/**
	 * Create the singleton instance
	 */
	private SaveGames() {
	}
	
	/**
	 * Get a save file for a given save game's ID
	 * 
	 * @param slot The slot ID to retrieve
	 * @return The save file
	 */
	private FileHandle getSaveFile(int slot) {
		// Each slot has one local file; slot 2, for example, is lof-save2.dat.
		return Gdx.files.local("lof-save"+slot+".dat");
	}

	/**
	 * Delete a saved game
	 * 
	 * @param slot The ID of the slot to be deleted
	 */
	public void delete(int slot) {
		// All file operations are skipped on WebGL, so nothing is saved or loaded there.
		if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
			FileHandle file = getSaveFile(slot);
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * Save the current state off
	 * 
	 * @param slot The slot to save into
	 */
	public void save(int slot) {
		if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
			FileHandle file = getSaveFile(slot);
			
			String text = PlayerContext.get().save();
			if (text == null) {
				Log.error("Failed to save slot: "+slot);
			} else {
				OutputStream out = null;
				try {
					// The file holds a 4 byte big-endian length, then the XML bytes, with every
					// byte passed through EncodeStream. getBytes here and new String in load both
					// use the platform default charset, so the two must match.
					out = file.write(false);
					EncodeStream zipped = new EncodeStream(out);
					DataOutputStream dout = new DataOutputStream(zipped);
					byte[] data = text.getBytes();
					dout.writeInt(data.length);
					dout.write(data);
					// EncodeStream inherits OutputStream's close, which does nothing, so the file
					// stream is closed separately.
					zipped.close();
					out.close();
					// This is set only on success, so saveCurrent reuses the last slot that
					// worked. Before any save or load it is slot 0.
					lastSlot = slot;
					WorldLog.record("Game Saved");
				} catch (Throwable e) {
					Log.error("Failed to save slot: "+slot, e);
				} finally {
					StreamUtils.closeQuietly(out);
				}
			}
		}
	}
	
	/**
	 * Save the game into the most recently used slot
	 */
	public void saveCurrent() {
		save(lastSlot);
	}

	/**
	 * Load the game from a given slot
	 * 
	 * @param slot The slot ID to load
	 */
	public void load(int slot) {
		if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
			FileHandle file = getSaveFile(slot);
			
			if (!file.exists()) {
				Log.error("Failed to load slot: "+slot+" slot doesn't exist");
			} else {
				InputStream in = null;
				try {
					in = file.read();
					DecodeStream zipped = new DecodeStream(in);
					DataInputStream din = new DataInputStream(zipped);
					// readFully throws if the file holds fewer bytes than the stored length, and
					// that lands in the catch below.
					int len = din.readInt();
					byte[] data = new byte[len];
					din.readFully(data);
					din.close();
					zipped.close();
					in.close();
					
					String text = new String(data);
					PlayerContext.get().load(text);
					lastSlot = slot;
					WorldLog.record("Game Loaded");
				} catch (Throwable e) {
					Log.error("Failed to load slot: "+slot, e);
				} finally {
					StreamUtils.closeQuietly(in);
				}
			}
		}
	}
	
	/**
	 * A stream that decodes the data as it's read
	 */
	private class DecodeStream extends InputStream {
		/** The base stream to wrap */
		private InputStream in;
		
		/**
		 * Create a new decode stream
		 * 
		 * @param in The incoming stream
		 */
		public DecodeStream(InputStream in) {
			this.in = in;
		}
		
		/**
		 * @see java.io.InputStream#read()
		 */
		public int read() throws IOException {
			// Only read() is overridden. The array reads that DataInputStream makes fall back to
			// it one byte at a time.
			int b = in.read();
			if (b == -1) {
				return -1;
			}
			// undo the +1 applied on write, wrapping within a byte
			return (b - 1) & 0xFF;
		}
	}
	
	/**
	 * A stream that encrypts the data as it's written
	 */
	private class EncodeStream extends OutputStream {
		/** The base output stream to wrap */
		private OutputStream out;
		
		/**
		 * Create a new stream that encrypts
		 * 
		 * @param out The outgoing stream
		 */
		public EncodeStream(OutputStream out) {
			this.out = out;
		}
		
		/**
		 * @see java.io.OutputStream#write(int)
		 */
		public void write(int b) throws IOException {
			// OutputStream.write keeps only the low 8 bits, so 255 wraps to 0 and DecodeStream
			// maps it back. For example, 0x41 is stored as 0x42.
			out.write(b + 1);
		}
		
	}
}
