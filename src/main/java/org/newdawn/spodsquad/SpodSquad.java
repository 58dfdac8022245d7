package org.newdawn.spodsquad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.newdawn.gdx.StateBasedGame;

/**
 * The main game state controller
 *
 */
public class SpodSquad extends StateBasedGame {
	
	/** Get the width of the game */
	public static int getGameWidth() {
		return SpodSquad.get().getWidth();
	}
	
	/** Get the height of the game */
	public static int getGameHeight() {
		return SpodSquad.get().getHeight();
	}
	

	/** The singleton instance */
	private static SpodSquad single;
	/** The longest time, in seconds, that a crash waits for its report to be posted */
	private static final int POST_WAIT = 10;
	
	/**
	 * Get the singleton instance of the game
	 * 
	 * @return The singleton instance of the game
	 */
	public static SpodSquad get() {
		return single;
	}
	
	/** The in-game state */
	public static InGameState INGAME;
	/** The title / menu */
	public static TitleState TITLE;
	/** The travelling screen */
	public static TravellingState TRAVELLING = null;
	/** The Publisher screen */
	public static PublisherState PUBLISHER;
	/** The star map state */
	public static StarMapState STARMAP;
	
	
	/**
	 * Create a new spod squad
	 */
	public SpodSquad() {
		super();
	}
	
	/**
	 * Create a new spod squad
	 * 
	 * @param width The width of the main drawing area
	 * @param height The height of the main drawing area
	 */
	public SpodSquad(int width, int height) {
		super(width,height);
	}

	/* (non-Javadoc)
	 * @see org.newdawn.gdx.StateBasedGame#create()
	 */
	@Override
	public void create() {
		// Set before super.create() so get() and the static width and height accessors already
		// work for anything run from there on.
		single = this;

		super.create();
		
		Resources.init();
		
		// Usage posts are skipped whenever the "localrun" system property is set, whatever its
		// value.
		if (System.getProperty("localrun") == null) {
			sendUsagePost();
		} else {
			System.out.println("Local Run");
		}
		
		// The states are built after Resources.init(), and INGAME must exist before PlayerContext
		// is initialised with it.
		TRAVELLING = new TravellingState();
		TITLE = new TitleState();
		INGAME = new InGameState();
		PUBLISHER = new PublisherState();
		STARMAP = new StarMapState();
		
		PlayerContext.get().init(INGAME);
		
		addState(TITLE);
		addState(INGAME);
		addState(TRAVELLING);
		addState(PUBLISHER);
		addState(STARMAP);
		
		// The publisher splash is entered only once every state has been added; it moves on to
		// TITLE itself.
		enterState(PUBLISHER);
	}

	/**
	 * See if this is a unique game play
	 */
	private void sendUnique() {
		final Preferences prefs = Gdx.app.getPreferences("usage");
		// The "instance" post repeats on every launch until a response arrives, because the flag
		// is only written in the response handler. A failed or cancelled request leaves it unset.
		if (!prefs.getBoolean("uniqueplay", false)) {
			sendGamePlayed("instance");
		}
	}
	
	/**
	 * Send a post request seting out the usage information
	 */
	private void sendUsagePost() {
		sendUnique();
		sendGamePlayed("usage");
	}

	/**
	 * Send a usage post
	 * 
	 * @param target The target of the post (the name of the endpoint)
	 */
	private void sendGamePlayed(final String target) {
		String platform = Gdx.app.getType().toString();
		String os = System.getProperty("os.name");
		
		String json = "{\n";
		json += " \"platform\" : \""+platform+"\",\n";
		json += " \"os\" : \""+os+"\",\n";
		json += " \"version\" : \""+Resources.VERSION+"\"\n";
		json += "}";
		
		Net.HttpRequest httpPost = new Net.HttpRequest(Net.HttpMethods.POST);
		httpPost.setUrl("http://stats.example/api/"+target+".php");
		httpPost.setContent(json);
		Gdx.net.sendHttpRequest(httpPost, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				Log.info("Usage response ("+target+"): "+httpResponse.getResultAsString());
				// Only the "instance" post sets the flag; "usage" is sent on every launch that is
				// not a local run.
				if (target.equals("instance")) {
					Preferences prefs = Gdx.app.getPreferences("usage");
					prefs.putBoolean("uniqueplay", true);
					prefs.flush();
				}
			}
			
			@Override
			public void failed(Throwable t) {
				Log.error("Failed to post usage",t);
			}

			@Override
			public void cancelled() {
				Log.error("Usage cancelled");
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.gdx.StateBasedGame#failed(java.lang.Throwable)
	 */
	@Override
	protected void failed(Throwable e) {
		// Reports an uncaught failure as JSON to the "trace" endpoint, then closes the
		// application.
		e.printStackTrace();
		
		String target = "trace";
		String platform = Gdx.app.getType().toString();
		String os = System.getProperty("os.name");
		String user = "Unknown";
		String info = "Version: "+Resources.VERSION;
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		String stack = sw.toString();
		// Backslashes are escaped first so the ones added by the later replacements are not
		// doubled. A quote becomes \" rather than \\\".
		stack = stack.replace("\\","\\\\");
		stack = stack.replace("\"","\\\"");
		stack = stack.replace("\n","\\n");
		stack = stack.replace("\r","\\r");
		stack = stack.replace("\t","\\t");
		
		String json = "{\n";
		json += " \"platform\" : \""+platform+"\",\n";
		json += " \"user\" : \""+user+"\",\n";
		json += " \"info\" : \""+info+"\",\n";
		json += " \"stack\" : \""+stack+"\",\n";
		json += " \"os\" : \""+os+"\"\n";
		json += "}";
		
		System.out.println(json);
		
		Net.HttpRequest httpPost = new Net.HttpRequest(Net.HttpMethods.POST);
		httpPost.setUrl("http://stats.example/api/"+target+".php");
		httpPost.setContent(json);
		// Counted down once the post has been answered, failed or been cancelled.
		final CountDownLatch posted = new CountDownLatch(1);
		Gdx.net.sendHttpRequest(httpPost, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				posted.countDown();
			}
			
			@Override
			public void failed(Throwable t) {
				Log.error("Failed to post usage",t);
				posted.countDown();
			}

			@Override
			public void cancelled() {
				Log.error("Usage cancelled");
				posted.countDown();
			}
		});
		
		// On desktop the report is also printed to stderr and, once the post is over, the process
		// ended with System.exit(0); other platforms rely on Gdx.app.exit() alone.
		Gdx.app.exit();
		
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			System.err.println("Apologies an error occured, an error report has been sent to the developer containing: ");
			System.err.println(json);
			try {
				posted.await(POST_WAIT, TimeUnit.SECONDS);
			} catch (InterruptedException ie) {
				Log.error("Interrupted waiting for the error report", ie);
			}
			System.exit(0);
		}
	}

	
}
