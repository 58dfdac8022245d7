/*
 * Runs Sync against a local HttpServer on a free port. The server serves a four-line manifest,
 * text for any path containing synctest, and 404 for anything else, and records every path asked
 * for. A SyncListener records the outcome, and await polls it because the sync answers from
 * another thread. The tests check several outcomes. Only the two synctest entries are fetched, and
 * they are then served through Files. A repeat sync with an unchanged dated manifest downloads
 * nothing, and an undated manifest is still followed. A manifest read that breaks partway fails
 * and fetches nothing, and a missing manifest fails.
 */
package org.newdawn.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.newdawn.gdx.internal.Files;
import org.newdawn.spodsquad.GameTestSupport;

/**
 * Syncing files from a loopback server into local storage
 */
public class SyncTest {
	private HttpServer server;
	private List<String> requests = new ArrayList<String>();
	private String base;
	
	/** Records what a sync reports */
	private static class Result implements SyncListener {
		/**
		 * This field is volatile because the sync writes it from another thread while the test
		 * thread polls it.
		 */
		volatile String outcome;
		public void progress(Sync sync) {
		}
		public void complete(Sync sync) {
			outcome = "complete";
		}
		public void failed(Sync sync) {
			outcome = "failed";
		}
	}
	
	@Before
	public void serve() throws Exception {
		GameTestSupport.startBackend();
		// The stored sync preferences are cleared first, so state saved by an earlier run cannot
		// make this run skip its downloads.
		Gdx.app.getPreferences("sync").clear();
		Gdx.app.getPreferences("sync").flush();
		// Port 0 lets the system choose a free port, which is read back below to build the base
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			byte[] body;
			if (path.equals("/data/manifest.txt") || path.equals("/undated/manifest.txt")) {
				// Two entries point outside the local folder, one by climbing upward and one by an
				// absolute path. The tests expect neither of them to be requested.
				body = "synctest/a.txt\n../outside.txt\n/abs.txt\nsynctest/b.txt\n".getBytes();
				// Only the dated manifest carries Last-Modified, so the undated path serves a
				// manifest with no date.
				if (path.startsWith("/data/")) {
					exchange.getResponseHeaders().add("Last-Modified", "Tue, 15 Dec 2026 10:00:00 GMT");
				}
			} else if (path.contains("/synctest/")) {
				body = ("content of " + path).getBytes();
			} else {
				// A length of -1 sends the status with no body.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/";
	}
	
	@After
	public void stop() {
		server.stop(0);
		Files.setSync(null);
		Gdx.files.local("synctest").deleteDirectory();
	}
	
	private static void await(Result result) throws InterruptedException {
		// 500 polls of 10 ms give about five seconds. After that the outcome stays null and the
		// assertion that follows fails.
		for (int i=0;(i<500) && (result.outcome == null);i++) {
			Thread.sleep(10);
		}
	}
	
	@Test
	public void aSyncDownloadsTheManifestFilesOnceAndServesThem() throws Exception {
		Result result = new Result();
		Sync sync = new Sync(base, result);
		sync.start();
		await(result);
		assertEquals("complete", result.outcome);
		// The two entries that point outside synctest are never requested, and the other two are
		// fetched in manifest order.
		assertEquals("[/data/manifest.txt, /data/synctest/a.txt, /data/synctest/b.txt]", requests.toString());
		assertEquals("content of /data/synctest/b.txt", Gdx.files.local("synctest/b.txt").readString());
		
		// Once the sync is installed, Files reads the downloaded copy from local storage, and
		// still finds items.xml, which the manifest never listed.
		Files.setSync(sync);
		assertEquals("content of /data/synctest/a.txt", Files.get("synctest/a.txt").readString());
		assertFalse(Files.get("items.xml").readString().isEmpty());
		
		requests.clear();
		result = new Result();
		new Sync(base, result).start();
		await(result);
		assertEquals("complete", result.outcome);
		// The manifest carries the same Last-Modified as before, so the second sync requests
		// nothing after it.
		assertEquals("[/data/manifest.txt]", requests.toString());
	}
	
	@Test
	public void aManifestWithoutADateIsFollowedAndOneCutShortFailsAndFetchesNothing() throws Exception {
		Result result = new Result();
		new Sync(base.replace("/data/", "/undated/"), result).start();
		await(result);
		assertEquals("complete", result.outcome);
		assertEquals("content of /undated/synctest/b.txt", Gdx.files.local("synctest/b.txt").readString());
		
		// A mocked Net lets the test hand the sync a manifest response directly; the real Net is
		// put back in finally.
		Net net = Gdx.net;
		Gdx.net = mock(Net.class);
		try {
			result = new Result();
			Sync sync = new Sync(base, result);
			sync.start();
			Net.HttpResponse response = mock(Net.HttpResponse.class);
			when(response.getStatus()).thenReturn(new HttpStatus(200));
			when(response.getHeader("Last-Modified")).thenReturn("Wed, 16 Dec 2026 10:00:00 GMT");
			// The stream yields one whole line and then throws, as a dropped connection would
			// partway through a read.
			when(response.getResultAsStream()).thenReturn(new SequenceInputStream(new ByteArrayInputStream("synctest/a.txt\n".getBytes()), new InputStream() {
				public int read() throws IOException {
					throw new IOException("connection lost");
				}
			}));
			sync.handleHttpResponse(response);
			assertEquals("failed", result.outcome);
			// The only request sent is the one made by start. No entry from the partial manifest
			// is fetched.
			verify(Gdx.net, times(1)).sendHttpRequest(any(Net.HttpRequest.class), any(Net.HttpResponseListener.class));
		} finally {
			Gdx.net = net;
		}
	}
	
	@Test
	public void aMissingManifestFails() throws Exception {
		Result result = new Result();
		// This manifest path contains no synctest, so the server answers 404 and the sync reports
		// failure.
		new Sync(base + "missing/", result).start();
		await(result);
		assertEquals("failed", result.outcome);
	}
}
