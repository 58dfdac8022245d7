/*
 * Checks the usage and crash posts by putting a recording Net in Gdx.net and inspecting the HTTP
 * requests it captures. recordPosts must run before a game is built: it clears the remembered
 * "uniqueplay" preference and, for a non-local run, removes the "localrun" system property.
 * restore then sets the property back and restores the real Net after each test. Without that,
 * later tests in the same JVM would post.
 */
package org.newdawn.spodsquad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Usage and crash posts, sent to a recording Net
 */
public class UsageTest extends GameTestSupport {
	/**
	 * The recording Net the game sends to during a test.
	 */
	private Net net;
	/**
	 * The Net in place before the test, put back by restore.
	 */
	private Net realNet;
	
	@After
	public void restore() {
		// The property is set, not cleared, so every later test behaves as a local run.
		System.setProperty("localrun", "true");
		Gdx.net = realNet;
	}
	
	private void recordPosts(boolean localRun) {
		startBackend();
		realNet = Gdx.net;
		net = mock(Net.class);
		Gdx.net = net;
		// Clearing and flushing the "usage" preferences makes the instance look new, so start-up
		// asks for an instance again.
		Gdx.app.getPreferences("usage").clear();
		Gdx.app.getPreferences("usage").flush();
		if (!localRun) {
			System.clearProperty("localrun");
		}
	}
	
	@Test
	public void startUpPostsUsageAndTheAnsweredInstanceIsRemembered() throws Exception {
		recordPosts(false);
		createGame();
		ArgumentCaptor<Net.HttpRequest> requests = ArgumentCaptor.forClass(Net.HttpRequest.class);
		ArgumentCaptor<Net.HttpResponseListener> listeners = ArgumentCaptor.forClass(Net.HttpResponseListener.class);
		// Start-up sends exactly two requests: the instance request first, then the usage POST
		// with the platform, OS and version as JSON.
		verify(net, times(2)).sendHttpRequest(requests.capture(), listeners.capture());
		List<Net.HttpRequest> sent = requests.getAllValues();
		assertEquals("http://stats.example/api/instance.php", sent.get(0).getUrl());
		assertEquals("http://stats.example/api/usage.php", sent.get(1).getUrl());
		assertEquals("POST", sent.get(1).getMethod());
		assertEquals("{\n \"platform\" : \"HeadlessDesktop\",\n \"os\" : \""+System.getProperty("os.name")+"\",\n \"version\" : \"1.0\"\n}", sent.get(1).getContent());
		
		Net.HttpResponse answer = mock(Net.HttpResponse.class);
		when(answer.getResultAsString()).thenReturn("ok");
		// Only an answer to the instance request sets "uniqueplay". An answer to the usage post,
		// or a failed instance request, leaves it false.
		listeners.getAllValues().get(1).handleHttpResponse(answer);
		assertFalse(Gdx.app.getPreferences("usage").getBoolean("uniqueplay", false));
		listeners.getAllValues().get(0).failed(new RuntimeException("no host"));
		assertFalse(Gdx.app.getPreferences("usage").getBoolean("uniqueplay", false));
		listeners.getAllValues().get(0).handleHttpResponse(answer);
		assertTrue(Gdx.app.getPreferences("usage").getBoolean("uniqueplay", false));
		
		// With "uniqueplay" remembered, the second start sends only the usage post, bringing the
		// total to three.
		createGame();
		verify(net, times(3)).sendHttpRequest(requests.capture(), any(Net.HttpResponseListener.class));
		assertEquals("http://stats.example/api/usage.php", requests.getValue().getUrl());
	}
	
	@Test
	public void aFailurePostsTheEscapedStackTrace() throws Exception {
		recordPosts(true);
		SpodSquad game = createGame();
		// A failure posts even on a local run, and it is the only request made. Quotes, the tab
		// and line breaks in the trace come out escaped as \", \t and \n.
		game.failed(new RuntimeException("bad \"quote\"\tand tab"));
		ArgumentCaptor<Net.HttpRequest> request = ArgumentCaptor.forClass(Net.HttpRequest.class);
		verify(net).sendHttpRequest(request.capture(), any(Net.HttpResponseListener.class));
		assertEquals("http://stats.example/api/trace.php", request.getValue().getUrl());
		String json = request.getValue().getContent();
		assertTrue(json.contains("\"stack\" : \"java.lang.RuntimeException: bad \\\"quote\\\"\\tand tab\\n\\tat "));
		assertTrue(json.contains("\"info\" : \"Version: 1.0\""));
	}
	
	@Test
	public void aLocalRunPostsNothing() throws Exception {
		recordPosts(true);
		createGame();
		// On a local run start-up makes no call on Net at all.
		verifyNoInteractions(net);
	}
}
