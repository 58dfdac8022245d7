package org.newdawn.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Something to load data from asset server
 * 
 */
public class Sync implements Net.HttpResponseListener {
	/** Base URI for remote assets */
	private String base;
	/** The last requested URI */
	private String lastURI;
	/** The last requested ref path */
	private String lastRef;
	/** The last request sent */
	private Net.HttpRequest lastRequest;
	/** The listener to inform when complete/failed*/
	private SyncListener listener;

	/** The name of the manifest on the server */
	private static final String MANIFEST_NAME = "manifest.txt";
	/** The name of the last manifest date property */
	private static final String LATEST_MANIFEST_PROPERTY = "latest-manifest";
	/** The name of the last-modified header */
	private static final String LAST_MODIFIED_HEADER = "Last-Modified";
	/** The latest last-modified date in the prefs */
	private String latest;
	/** The last modified date from the server */
	private String lastModified;
	
	/** The list of files named in the manifest */
	private ArrayList<String> manifest = new ArrayList<String>();
	/** The next file to be downloaded */
	private int nextFile = 0;
	
	/**
	 * Create a new utiltity for retrieving data from a server
	 * 
	 * @param base The base url to retrive data from
	 * @param listener The listener to be told about the status
	 */
	public Sync(String base, SyncListener listener) {
		this.listener = listener;
		this.base = base;
		
		// With nothing stored the comparison is against "NONE", so the manifest is read on first
		// run unless the server's Last-Modified header is exactly that string.
		latest = Gdx.app.getPreferences("sync").getString(LATEST_MANIFEST_PROPERTY, "NONE");
		
		Gdx.app.log("sync","Latest: "+latest);
	}
	
	/**
	 * Start the sync process
	 */
	public void start() {
		getManifest();
	}
	
	/**
	 * Get a file from the remote server
	 * 
	 * @param ref The ref representing the file to pull from the remote
	 * server
	 */
	private void getFile(String ref) {
		// No separator is inserted, so base must end with its own trailing slash.
		lastURI = base + ref;
		// Only one request is in flight at a time, so lastRef tells handleHttpResponse which file
		// this response belongs to.
		lastRef = ref;
		lastRequest = new Net.HttpRequest(Net.HttpMethods.GET); 
		lastRequest.setUrl(lastURI);
		
		Gdx.app.log("sync", "Requesting: "+lastURI);
		Gdx.net.sendHttpRequest (lastRequest, this);
	}
	
	/**
	 * Get the manifest file from the server
	 */
	private void getManifest() {
		// Cleared so a restarted sync does not append onto the entries of a previous run.
		manifest.clear();
		getFile(MANIFEST_NAME);
	}
	
	/**
	 * Get the files for this project, each in turn
	 */
	private void getFiles() {
		nextFile = 0;
		getFile();
	}
	
	/**
	 * Get the next file from the list
	 */
	private void getFile() {
		// nextFile runs one ahead of the list index. With 3 entries, calls 1 to 3 fetch indices 0
		// to 2 and the fourth call completes. An empty manifest completes at once.
		nextFile++;
		
		if (nextFile > manifest.size()) {
			complete();
		} else {
			String target = manifest.get(nextFile - 1);
			getFile(target);
		}
	}
	
	/**
	 * @see com.badlogic.gdx.Net.HttpResponseListener#handleHttpResponse(com.badlogic.gdx.Net.HttpResponse)
	 */
	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		if (httpResponse.getStatus().getStatusCode() == 200) {
			// The manifest is recognised only by its name, so an entry called manifest.txt would
			// be parsed as a manifest again.
			if (MANIFEST_NAME.equals(lastRef)) {
				lastModified = httpResponse.getHeader(LAST_MODIFIED_HEADER);

				Gdx.app.log("sync","Latest manifest date: "+lastModified);
				// An unchanged date means the local copies are current, so nothing is downloaded. A
				// response without the header never matches, so everything is fetched.
				if (latest.equals(lastModified)) {
					complete();
				} else {
					Gdx.app.log("sync","Getting latest data");
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new InputStreamReader(httpResponse.getResultAsStream()));
						
						boolean reading = true;
						while (reading) {
							String line = reader.readLine();
							if (line != null) {
								// Absolute, drive-prefixed and ".." entries are dropped, so every
								// write stays under local storage.
								if (isLocalPath(line)) {
									manifest.add(line);
								} else {
									Gdx.app.log("sync","Skipping entry outside local storage: "+line);
								}
							} else {
								reading = false;
							}
						}
					} catch (IOException e) {
						Gdx.app.log("sync","last", e);
						listener.failed(this);
						return;
					} finally {
						StreamUtils.closeQuietly(reader);
					}
					getFiles();
				}
			} else {
				Gdx.files.local(lastRef).write(httpResponse.getResultAsStream(), false);
				// The next request is sent only after this write, so files arrive strictly one at
				// a time in manifest order.
				getFile();
			}
		} else {
			// Any status other than 200 stops the whole sync. Later files are not fetched and the
			// date is not stored, so the next run starts over.
			Gdx.app.log("sync","Failed to load: "+lastRef);
			listener.failed(this);
		}
	}
	
	/**
	 * @see com.badlogic.gdx.Net.HttpResponseListener#failed(java.lang.Throwable)
	 */
	@Override
	public void failed(Throwable t) {
		Gdx.app.log("sync", "Failure: ", t);
		listener.failed(this);
	}

	/**
	 * @see com.badlogic.gdx.Net.HttpResponseListener#cancelled()
	 */
	@Override
	public void cancelled() {
		listener.failed(this);
	}
	
	/**
	 * Cancel the current sync
	 */
	public void cancel() {
		// Cancels only the request currently in flight. The resulting cancelled() call reports
		// failure to the listener.
		Gdx.net.cancelHttpRequest(lastRequest);
	}
	
	/**
	 * Get a file from the system. Checking locally first and if not there
	 * fetching from launcher bundled assets
	 * 
	 * @param ref The reference to the file to retrieve
	 * @return The handle to the file located
	 */
	public FileHandle get(String ref) {
		// A downloaded local copy takes precedence over the bundled internal asset of the same
		// name.
		FileHandle handle = Gdx.files.local(ref);
		if (!handle.exists()) {
			handle = Gdx.files.internal(ref);
		}
		
		return handle;
	}
	
	/**
	 * Check whether a manifest entry names a file within local storage
	 * 
	 * @param ref The reference from the manifest
	 * @return True if the reference is relative and does not step outside
	 * the local storage folder
	 */
	private static boolean isLocalPath(String ref) {
		// Backslashes are normalised so Windows-style separators go through the same checks.
		String path = ref.replace('\\', '/');
		if (path.startsWith("/") || new File(ref).isAbsolute()) {
			return false;
		}
		// Rejects drive prefixes such as "C:foo", which File.isAbsolute treats as relative.
		if ((path.length() > 1) && (path.charAt(1) == ':')) {
			return false;
		}
		// Only whole ".." segments are matched, so "a/../b" is rejected while "..x" is allowed.
		for (String part : path.split("/")) {
			if ("..".equals(part)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Mark this sync complete
	 */
	private void complete() {
		// The date is stored only on completion, so an interrupted sync fetches everything again
		// next time. A manifest served without a date leaves the stored one as it was.
		if (lastModified != null) {
			Gdx.app.getPreferences("sync").putString(LATEST_MANIFEST_PROPERTY, lastModified);
			Gdx.app.getPreferences("sync").flush();
		}
		
		listener.complete(this);
	}
}
