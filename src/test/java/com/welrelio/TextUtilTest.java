package com.welrelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The text rules the editor's action panel decides by (colour, picture, music, regex). */
public class TextUtilTest {

	@Test
	public void colourValues() {
		assertTrue(TextUtil.isColor("FF0000"));
		assertTrue(TextUtil.isColor("#80ff0000"));
		for (String bad : new String[]{"#FF000", "FF00000", "#GG0000", "##FF0000", "", null}) {
			assertFalse(bad, TextUtil.isColor(bad));
		}
		// The picked colour gets a # only when neither the selection nor the character left of it has one.
		assertFalse(TextUtil.isappend("FF0000", "#FF0000"));
		assertTrue(TextUtil.isappend("#FF0000", "#FF0000"));
		assertTrue(TextUtil.isappend("FF0000", ":FF0000"));
		assertTrue(TextUtil.isappend("FF0000", "FF0000"));
	}

	@Test
	public void fileLists() {
		assertTrue(TextUtil.isPic("a.png"));
		assertTrue(TextUtil.isPic("a.PNG, shadow.jpg"));
		assertFalse(TextUtil.isPic("a.png,b.ogg"));
		assertFalse(TextUtil.isPic(" "));
		assertTrue(TextUtil.isMusic("fire.ogg,hit.wav"));
		assertFalse(TextUtil.isMusic("a.png"));
	}

	@Test
	public void regexMatchesWholeTextOnly() {
		assertTrue(TextUtil.isMatchedWithRegex("[turret_1]", "\\[turret_.*\\]"));
		assertFalse(TextUtil.isMatchedWithRegex("[core] x", "\\[core\\]"));
		assertFalse(TextUtil.isMatchedWithRegex("[core]", "[core"));
	}
}
