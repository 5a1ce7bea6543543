/*
 * Fills a code editor colour scheme with colours the user has stored, using one method for the
 * dark look and one for the bright look. For each slot it sets, a method reads an int from the
 * "color" preferences under a key made of a mode character and a number, and falls back to a fixed
 * hex colour. The two methods share no state. Each one overwrites only the slots it sets, so a
 * later call replaces those slots and leaves the rest as they were.
 */
package com.welrelio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import io.github.rosemoe.sora.widget.schemes.EditorColorScheme;

/**
 * Holds only static methods; each takes the scheme to change and a context that is used just to
 * open the preferences.
 */
public class ColorTheme {
	
	/**
	 * Every key here starts with 暗, and every key in the bright method starts with 亮, each
	 * followed by a number. The two looks are therefore saved separately, and editing one leaves
	 * the other as it was.
	 */
	public static void setDarkTheme(EditorColorScheme scheme,Context c) {
		// The preferences are reopened on each call, so colours saved since the last call take
		// effect the next time this runs.
		SharedPreferences sp =c.getSharedPreferences("color",Context.MODE_PRIVATE);
		// Each stored value is a full ARGB int. When the key is absent the parsed default is used,
		// and a key holding a value that is not an int makes getInt throw ClassCastException.
		scheme.setColor(EditorColorScheme.WHOLE_BACKGROUND, sp.getInt("暗4",Color.parseColor("#FF1E1E1E")));
		// Java evaluates the default before getInt runs, so every hex string here is parsed on
		// each call even when a stored colour exists, and a malformed one would throw
		// IllegalArgumentException.
		scheme.setColor(EditorColorScheme.LINE_NUMBER_BACKGROUND, sp.getInt("暗3",Color.parseColor("#FF1E1E1E")));
		// A six-digit hex gets an opaque alpha: "#ffffff" parses to 0xFFFFFFFF, which is -1 as a
		// Java int, so stored opaque colours are negative numbers.
		scheme.setColor(EditorColorScheme.TEXT_NORMAL, sp.getInt("暗5",Color.parseColor("#ffffff")));
		scheme.setColor(EditorColorScheme.KEYWORD, sp.getInt("暗21",Color.parseColor("#FFff1693")));
		scheme.setColor(EditorColorScheme.IDENTIFIER_NAME, sp.getInt("暗26",Color.parseColor("#FFFFFFFF")));
		scheme.setColor(EditorColorScheme.IDENTIFIER_VAR, sp.getInt("暗25",Color.parseColor("#FFC801")));
		scheme.setColor(EditorColorScheme.COMMENT, sp.getInt("暗22",Color.parseColor("#109853")));
		scheme.setColor(EditorColorScheme.OPERATOR, sp.getInt("暗23",Color.parseColor("#FF0660")));
		// Eight-digit hex puts the alpha first: "#80949947" has the same RGB as the next line's
		// default at alpha 0x80, which is 128 of 255 and about half transparent.
		scheme.setColor(EditorColorScheme.ATTRIBUTE_NAME, sp.getInt("暗33",Color.parseColor("#80949947")));
		scheme.setColor(EditorColorScheme.ATTRIBUTE_VALUE, sp.getInt("暗34",Color.parseColor("#949947")));
		scheme.setColor(EditorColorScheme.LITERAL, sp.getInt("暗24",Color.parseColor("#FFF69253")));
		scheme.setColor(EditorColorScheme.FUNCTION_NAME, sp.getInt("暗27",Color.parseColor("#FF62B658")));
		// Alpha 0x90 is 144 of 255, roughly 56% opaque.
		scheme.setColor(EditorColorScheme.SELECTED_TEXT_BACKGROUND, sp.getInt("暗6",Color.parseColor("#902ABFFF")));
		scheme.setColor(EditorColorScheme.TEXT_SELECTED, sp.getInt("暗30",Color.parseColor("#FFFFFF")));
		scheme.setColor(EditorColorScheme.SELECTION_HANDLE, sp.getInt("暗8",Color.parseColor("#FF2AaFFF")));
		scheme.setColor(EditorColorScheme.SELECTION_INSERT, sp.getInt("暗7",Color.parseColor("#FF2AaFFF")));
		// Black at alpha 0x30, 48 of 255, keeps the block lines faint.
		scheme.setColor(EditorColorScheme.BLOCK_LINE, sp.getInt("暗14",Color.parseColor("#30000000")));
		scheme.setColor(EditorColorScheme.BLOCK_LINE_CURRENT, sp.getInt("暗15",Color.parseColor("#ff0000")));
		// "#20FFFFFF" is white at alpha 32 of 255, about 13%, a light tint over the dark
		// background.
		scheme.setColor(EditorColorScheme.CURRENT_LINE, sp.getInt("暗9",Color.parseColor("#20FFFFFF")));
		scheme.setColor(EditorColorScheme.LINE_DIVIDER, sp.getInt("暗1",Color.parseColor("#FFBDBDBD")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER, sp.getInt("暗2",Color.parseColor("#c0FFFFFF")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER_CURRENT, sp.getInt("暗45",Color.parseColor("#ff2669")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER_PANEL_TEXT, sp.getInt("暗17",Color.parseColor("#FFFFFFFF")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER_PANEL, sp.getInt("暗16",Color.parseColor("#FF2ABFFF")));
		scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB_PRESSED, sp.getInt("暗12",Color.parseColor("#FF666666")));
		scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB, sp.getInt("暗11",Color.parseColor("#FFBBBBBB")));
		scheme.setColor(EditorColorScheme.SCROLL_BAR_TRACK, sp.getInt("暗13",Color.parseColor("#30BDBDBD")));
		scheme.setColor(EditorColorScheme.HIGHLIGHTED_DELIMITERS_BACKGROUND, sp.getInt("暗41",Color.parseColor("#302ABFFF")));
		scheme.setColor(EditorColorScheme.HIGHLIGHTED_DELIMITERS_FOREGROUND, sp.getInt("暗39",Color.parseColor("#ffffff")));
		scheme.setColor(EditorColorScheme.HIGHLIGHTED_DELIMITERS_UNDERLINE, sp.getInt("暗40",Color.parseColor("#ffffff")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_CORNER, sp.getInt("暗20",Color.parseColor("#888888")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_BACKGROUND, sp.getInt("暗19",Color.parseColor("#FF1E1E1E")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_ITEM_CURRENT, sp.getInt("暗44",Color.parseColor("#FF1E1E")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_PRIMARY, sp.getInt("暗42",Color.parseColor("#ffffff")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_SECONDARY, sp.getInt("暗43",Color.parseColor("#99ffffff")));
		scheme.setColor(EditorColorScheme.NON_PRINTABLE_CHAR, sp.getInt("暗31",Color.parseColor("#F09066")));
		// Slots 70, 71 and 72 are given as plain ints, and each key's number matches its slot.
		scheme.setColor(70, sp.getInt("暗70",Color.parseColor("#FF7486")));
		scheme.setColor(71, sp.getInt("暗71",Color.parseColor("#000000")));
		scheme.setColor(72, sp.getInt("暗72",Color.parseColor("#FFFFFF")));
		scheme.setColor(EditorColorScheme.ANNOTATION, sp.getInt("暗28",Color.parseColor("#765690")));
		scheme.setColor(EditorColorScheme.FUNCTION_CHAR_BACKGROUND_STROKE, sp.getInt("暗52",Color.parseColor("#6f88ff")));
		scheme.setColor(EditorColorScheme.SIGNATURE_TEXT_NORMAL, sp.getInt("暗58",Color.parseColor("#ff0000")));
		scheme.setColor(EditorColorScheme.SIDE_BLOCK_LINE, sp.getInt("暗38",Color.parseColor("#088888")));
		scheme.setColor(EditorColorScheme.MATCHED_TEXT_BACKGROUND, sp.getInt("暗29",Color.parseColor("#088888")));
		scheme.setColor(EditorColorScheme.OPERATOR, sp.getInt("暗23",Color.parseColor("#ff0000")));
		scheme.setColor(EditorColorScheme.LINE_BLOCK_LABEL, sp.getInt("暗18",Color.parseColor("#f36900")));
		scheme.setColor(EditorColorScheme.HARD_WRAP_MARKER, sp.getInt("暗51",Color.parseColor("#6ff966")));
		scheme.setColor(EditorColorScheme.DIAGNOSTIC_TOOLTIP_ACTION, sp.getInt("暗56",Color.parseColor("#6f2769")));
	}
	/**
	 * Follows the same pattern with 亮 keys and light defaults. Slots not set here, such as
	 * HIGHLIGHTED_DELIMITERS_FOREGROUND and HIGHLIGHTED_DELIMITERS_UNDERLINE, keep whatever the
	 * scheme already held, for example values from an earlier setDarkTheme call on the same
	 * scheme.
	 */
	public static void setBrightTheme(EditorColorScheme scheme,Context c) {
		SharedPreferences sp =c.getSharedPreferences("color",Context.MODE_PRIVATE);
		scheme.setColor(EditorColorScheme.WHOLE_BACKGROUND, sp.getInt("亮4",Color.parseColor("#FFFFFF")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER_BACKGROUND, sp.getInt("亮3",Color.parseColor("#FFFFFF")));
		scheme.setColor(EditorColorScheme.TEXT_NORMAL, sp.getInt("亮5",Color.parseColor("#000000")));
		scheme.setColor(EditorColorScheme.KEYWORD, sp.getInt("亮21",Color.parseColor("#FFff1E63")));
		scheme.setColor(EditorColorScheme.IDENTIFIER_NAME, sp.getInt("亮26",Color.parseColor("#FF000000")));
		scheme.setColor(EditorColorScheme.IDENTIFIER_VAR, sp.getInt("亮25",Color.parseColor("#FFC80168")));
		scheme.setColor(EditorColorScheme.COMMENT, sp.getInt("亮22",Color.parseColor("#FF00C853")));
		scheme.setColor(EditorColorScheme.OPERATOR, sp.getInt("亮23",Color.parseColor("#FF0000")));
		scheme.setColor(EditorColorScheme.ATTRIBUTE_NAME, sp.getInt("亮33",Color.parseColor("#FF0096FF")));
		scheme.setColor(EditorColorScheme.ATTRIBUTE_VALUE, sp.getInt("亮34",Color.parseColor("#FF2ABFFF")));
		scheme.setColor(EditorColorScheme.LITERAL, sp.getInt("亮24",Color.parseColor("#FFF69253")));
		scheme.setColor(EditorColorScheme.FUNCTION_NAME, sp.getInt("亮27",Color.parseColor("#FFD417B8")));
		// Alpha 0x50, which is 80 of 255 or about 31%, is lighter than the 0x90 the dark look uses
		// for this slot.
		scheme.setColor(EditorColorScheme.SELECTED_TEXT_BACKGROUND, sp.getInt("亮6",Color.parseColor("#502ABFFF")));
		scheme.setColor(EditorColorScheme.TEXT_SELECTED, sp.getInt("亮30",Color.parseColor("#000000")));
		scheme.setColor(EditorColorScheme.SELECTION_HANDLE, sp.getInt("亮8",Color.parseColor("#FF2ABFFF")));
		scheme.setColor(EditorColorScheme.SELECTION_INSERT, sp.getInt("亮7",Color.parseColor("#FF2ABFFF")));
		scheme.setColor(EditorColorScheme.BLOCK_LINE, sp.getInt("亮14",Color.parseColor("#30000000")));
		scheme.setColor(EditorColorScheme.BLOCK_LINE_CURRENT, sp.getInt("亮15",Color.parseColor("#ff0000")));
		// Black at alpha 0x30 darkens the current line on a light background, where the dark look
		// uses a white tint instead.
		scheme.setColor(EditorColorScheme.CURRENT_LINE, sp.getInt("亮9",Color.parseColor("#30000000")));
		scheme.setColor(EditorColorScheme.LINE_DIVIDER, sp.getInt("亮1",Color.parseColor("#FFBDBDBD")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER, sp.getInt("亮2",Color.parseColor("#FFBDBDBD")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER_CURRENT, sp.getInt("亮45",Color.parseColor("#FF000000")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER_PANEL_TEXT, sp.getInt("亮17",Color.parseColor("#FFFFFFFF")));
		scheme.setColor(EditorColorScheme.LINE_NUMBER_PANEL, sp.getInt("亮16",Color.parseColor("#FF2ABFFF")));
		scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB_PRESSED, sp.getInt("亮12",Color.parseColor("#FF666666")));
		scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB, sp.getInt("亮11",Color.parseColor("#FFBBBBBB")));
		scheme.setColor(EditorColorScheme.SCROLL_BAR_TRACK, sp.getInt("亮13",Color.parseColor("#30BDBDBD")));
		scheme.setColor(EditorColorScheme.HIGHLIGHTED_DELIMITERS_BACKGROUND, sp.getInt("亮41",Color.parseColor("#302ABFFF")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_CORNER, sp.getInt("亮20",Color.parseColor("#888888")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_BACKGROUND, sp.getInt("亮19",Color.parseColor("#ffffff")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_ITEM_CURRENT, sp.getInt("亮44",Color.parseColor("#FF1E1E")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_PRIMARY, sp.getInt("亮42",Color.parseColor("#000000")));
		scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_SECONDARY, sp.getInt("亮43",Color.parseColor("#99000000")));
		scheme.setColor(EditorColorScheme.NON_PRINTABLE_CHAR, sp.getInt("亮31",Color.parseColor("#FF333333")));
		// The key numbers again match the raw slot ids 70 to 72. Only slot 70 has a default that
		// differs from the dark look.
		scheme.setColor(70, sp.getInt("亮70",Color.parseColor("#FF2A30FF")));
		scheme.setColor(71, sp.getInt("亮71",Color.parseColor("#000000")));
		scheme.setColor(72, sp.getInt("亮72",Color.parseColor("#FFFFFF")));
		scheme.setColor(EditorColorScheme.ANNOTATION, sp.getInt("亮28",Color.parseColor("#FF0D9ED4")));
		scheme.setColor(EditorColorScheme.FUNCTION_CHAR_BACKGROUND_STROKE, sp.getInt("亮52",Color.parseColor("#6f88ff")));
		scheme.setColor(EditorColorScheme.SIGNATURE_TEXT_NORMAL, sp.getInt("亮58",Color.parseColor("#ff0000")));
		scheme.setColor(EditorColorScheme.SIDE_BLOCK_LINE, sp.getInt("亮38",Color.parseColor("#088888")));
		scheme.setColor(EditorColorScheme.MATCHED_TEXT_BACKGROUND, sp.getInt("亮29",Color.parseColor("#088888")));
		scheme.setColor(EditorColorScheme.OPERATOR, sp.getInt("亮23",Color.parseColor("#ff0000")));
		scheme.setColor(EditorColorScheme.LINE_BLOCK_LABEL, sp.getInt("亮18",Color.parseColor("#f36900")));
		scheme.setColor(EditorColorScheme.HARD_WRAP_MARKER, sp.getInt("亮51",Color.parseColor("#6ff966")));
		scheme.setColor(EditorColorScheme.DIAGNOSTIC_TOOLTIP_ACTION, sp.getInt("亮56",Color.parseColor("#6f2769")));
	}

}
