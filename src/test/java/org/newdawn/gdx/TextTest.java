package org.newdawn.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.XmlReader;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;
import org.newdawn.gdx.internal.CurrentBatch;
import org.newdawn.spodsquad.GameTestSupport;
import org.newdawn.spodsquad.TranslationService;

/**
 * Job 19: text and data helpers, tile sets and sounds
 */
public class TextTest {
	private static final String FONT = "com/badlogic/gdx/utils/arial-15.fnt";
	
	@After
	public void english() {
		TranslationService.setLang("en");
	}
	
	@Test
	public void propertiesSkipCommentsAndKeepTheRestAfterTheSeparator() throws Exception {
		Properties props = new Properties("=");
		props.load(new ByteArrayInputStream("# a=comment\ntitle=Hello = World\nempty=\nlast=1\nlast=2\n".getBytes()));
		assertEquals("Hello = World", props.getProperty("title"));
		assertNull(props.getProperty("# a"));
		assertNull(props.getProperty("empty"));
		assertEquals("fallback", props.getProperty("empty", "fallback"));
		assertEquals("2", props.getProperty("last"));
	}
	
	@Test
	public void unescapeJavaTurnsEscapesIntoCharacters() {
		assertEquals("a\tb\n\"c\" \\ \u00e9x", Properties.unescapeJava("a\\tb\\n\\\"c\\\" \\\\ \\u00e9\\x"));
		assertNull(Properties.unescapeJava(null));
	}
	
	@Test
	public void aLanguageRewritesAttributesByTheirPathAndEnglishLeavesThem() throws Exception {
		GameTestSupport.startBackend();
		String xml = "<items><item id='gun' display='Gun'/><item display='Knife'><property name='range' value='1'/></item></items>";
		XmlReader.Element english = new XmlReader().parse(xml);
		TranslationService.translate("data/items.xml", english);
		assertEquals("Gun", english.getChild(0).getAttribute("display"));
		
		TranslationService.setLang("xx");
		XmlReader.Element translated = new XmlReader().parse(xml);
		TranslationService.translate("data/items.xml", translated);
		assertEquals("Fusil", translated.getChild(0).getAttribute("display"));
		assertEquals("Couteau", translated.getChild(1).getAttribute("display"));
		assertEquals("2", translated.getChild(1).getChild(0).getAttribute("value"));
		assertEquals("gun", translated.getChild(0).getAttribute("id"));
	}
	
	@Test
	public void fontsMeasureUpperCaseAndWrapByLines() {
		GameTestSupport.startBackend();
		CurrentBatch.set(mock(SpriteBatch.class));
		Font font = new Font(FONT);
		Font outlined = new OutlinedFont(new Font(FONT), 2);
		assertTrue(font.getWidth("ab") > 0);
		assertEquals(font.getWidth("AB"), font.getWidth("ab"), 0);
		assertEquals(font.getWidth("ab"), outlined.getWidth("ab"), 0);
		int one = font.drawWrapped("ab", 0, 0, 200);
		assertTrue(one > 0);
		assertEquals(2 * one, font.drawWrapped("ab^ncd", 0, 0, 200));
		assertEquals(2 * one, outlined.drawWrapped("ab^ncd", 0, 0, 200));
	}
	
	@Test
	public void tileSetsCutWholeTilesAndSoundsStopTheirLatestLoop() {
		GameTestSupport.startBackend();
		assertEquals(64, new SimpleTileSet("gfx/ui.png", 32, 32).getTileCount());
		assertEquals(1, new SimpleTileSet("gfx/logo.png", 435, 100).getTileCount());
		
		Audio audio = Gdx.audio;
		Gdx.audio = mock(Audio.class);
		com.badlogic.gdx.audio.Sound inner = mock(com.badlogic.gdx.audio.Sound.class);
		when(Gdx.audio.newSound(any(FileHandle.class))).thenReturn(inner);
		when(inner.loop(0.5f, 1, 0)).thenReturn(7L);
		Sound sound = new Sound("sounds/door1.wav");
		Gdx.audio = audio;
		sound.loop(0.5f);
		sound.stop();
		verify(inner).stop(7L);
	}
}
