/*
 * Checks text and data helpers and tile sets: the Properties parser, unescapeJava, and
 * TranslationService rewriting parsed XML for a language other than English. It also checks Font
 * and OutlinedFont measuring and wrapping, an outlined font keeping its colour, and SimpleTileSet
 * gradient draws, captured from a mocked SpriteBatch. Drawing tests set that batch through
 * CurrentBatch first. english resets the static language after each test.
 */
package org.newdawn.gdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.XmlReader;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.newdawn.gdx.internal.CurrentBatch;
import org.newdawn.spodsquad.GameTestSupport;
import org.newdawn.spodsquad.TranslationService;

/**
 * Text and data helpers and tile sets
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
		// The input holds a comment line, a value that contains the separator, an empty value and
		// a repeated key.
		props.load(new ByteArrayInputStream("# a=comment\ntitle=Hello = World\nempty=\nlast=1\nlast=2\n".getBytes()));
		// Only the first '=' splits a line, so the value keeps its own '=' and spaces.
		assertEquals("Hello = World", props.getProperty("title"));
		// The whole comment line is skipped, so its text before '=' never becomes a key.
		assertNull(props.getProperty("# a"));
		// An empty value is stored as absent, so the default is returned in its place.
		assertNull(props.getProperty("empty"));
		assertEquals("fallback", props.getProperty("empty", "fallback"));
		// A repeated key keeps its last value.
		assertEquals("2", props.getProperty("last"));
	}
	
	@Test
	public void unescapeJavaTurnsEscapesIntoCharacters() {
		// Covers tab, newline, escaped quotes, an escaped backslash and a unicode escape. An
		// unknown escape such as backslash-x drops the backslash and keeps the letter.
		assertEquals("a\tb\n\"c\" \\ \u00e9x", Properties.unescapeJava("a\\tb\\n\\\"c\\\" \\\\ \\u00e9\\x"));
		assertNull(Properties.unescapeJava(null));
	}
	
	@Test
	public void aLanguageRewritesAttributesByTheirPathAndEnglishLeavesThem() throws Exception {
		GameTestSupport.startBackend();
		String xml = "<items><item id='gun' display='Gun'/><item display='Knife'><property name='range' value='1'/></item></items>";
		XmlReader.Element english = new XmlReader().parse(xml);
		// Under English the parsed document is left exactly as it was.
		TranslationService.translate("data/items.xml", english);
		assertEquals("Gun", english.getChild(0).getAttribute("display"));
		
		// The rewrites below rely on the xx translations for data/items.xml. The second item is
		// rewritten even though it has no id.
		TranslationService.setLang("xx");
		XmlReader.Element translated = new XmlReader().parse(xml);
		TranslationService.translate("data/items.xml", translated);
		assertEquals("Fusil", translated.getChild(0).getAttribute("display"));
		assertEquals("Couteau", translated.getChild(1).getAttribute("display"));
		// The nested property's value is rewritten too, while id stays as parsed.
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
		// Lower case is measured as upper case, so ab and AB are the same width.
		assertEquals(font.getWidth("AB"), font.getWidth("ab"), 0);
		// Outlining does not change the measured width.
		assertEquals(font.getWidth("ab"), outlined.getWidth("ab"), 0);
		int one = font.drawWrapped("ab", 0, 0, 200);
		assertTrue(one > 0);
		// ^n breaks the line, so two lines return exactly twice what one line does, for plain and
		// outlined fonts alike.
		assertEquals(2 * one, font.drawWrapped("ab^ncd", 0, 0, 200));
		assertEquals(2 * one, outlined.drawWrapped("ab^ncd", 0, 0, 200));
	}
	
	@Test
	public void anOutlinedFontKeepsItsColourAndCanBeOutlinedAgain() {
		GameTestSupport.startBackend();
		CurrentBatch.set(mock(SpriteBatch.class));
		Font outlined = new OutlinedFont(new OutlinedFont(new Font(FONT), 1), 2);
		outlined.setColor(1, 0, 0, 1);
		outlined.draw("ab", 0, 0);
		// The red set on the outer font survives both draw and drawCentered, so drawing the
		// outlines does not leave a different colour set.
		assertEquals(1, outlined.getColor().r, 0.01f);
		outlined.drawCentered("ab", 0, 0, 200);
		assertEquals(1, outlined.getColor().r, 0.01f);
	}
	
	/** Get the u and v of the first and third corners the latest of a count of gradient draws handed the batch */
	private static float[] corners(SpriteBatch batch, int draws) {
		ArgumentCaptor<float[]> verts = ArgumentCaptor.forClass(float[].class);
		// Each gradient draw hands the batch one 20-float quad: four corners of five floats each,
		// in the order x, y, colour, u, v. Indices 3 and 4 are the first corner's u and v, and 13
		// and 14 are the third corner's. times counts every draw so far, and getValue returns the
		// latest.
		verify(batch, times(draws)).draw(any(Texture.class), verts.capture(), eq(0), eq(20));
		float[] v = verts.getValue();
		return new float[] {v[3], v[4], v[13], v[14]};
	}
	
	@Test
	public void gradientDrawsSampleTheirOwnTileOfTheSheet() {
		GameTestSupport.startBackend();
		SpriteBatch batch = mock(SpriteBatch.class);
		CurrentBatch.set(batch);
		SimpleTileSet tiles = new SimpleTileSet("gfx/ui.png", 32, 32);
		
		// The sheet is 8 by 8 tiles, so tile 9 spans u and v 0.125 to 0.25, and tile 18 0.25 to 0.375
		tiles.draw(0, 0, 48, 48, new float[4], 9);
		assertArrayEquals(new float[] {0.125f, 0.125f, 0.25f, 0.25f}, corners(batch, 1), 0.0001f);
		float white = Color.WHITE.toFloatBits();
		tiles.draw(0, 0, 48, 48, new float[] {white, white, white, white}, 18, 0.5f);
		assertArrayEquals(new float[] {0.25f, 0.25f, 0.375f, 0.375f}, corners(batch, 2), 0.0001f);
		
		// The alpha given halves each corner's
		ArgumentCaptor<float[]> verts = ArgumentCaptor.forClass(float[].class);
		verify(batch, times(2)).draw(any(Texture.class), verts.capture(), eq(0), eq(20));
		// Each corner's colour sits at index 2 of its five floats: indices 2, 7, 12 and 17. The
		// top byte of the unpacked colour int is alpha.
		for (int i=2;i<20;i+=5) {
			assertEquals(0.5f, (NumberUtils.floatToIntColor(verts.getValue()[i]) >>> 24) / 255f, 0.01f);
		}
	}
}
