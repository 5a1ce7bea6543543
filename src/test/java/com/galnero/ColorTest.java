/*
 * Sets colours through the ColorConfiguration screen and the editor's colour action button, then
 * checks what lands in the "color" preferences and in the CodeEditText colour scheme. The slot and
 * pick helpers tap a row, type a hex value into the first EditText of the latest dialog and press
 * its positive button. After that they idle the main looper for 100 ms so the change applies
 * before any check.
 */
package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrelio.CodeEditText;
import com.welrelio.CodeIde;

import io.github.rosemoe.sora.widget.component.EditorTextActionWindow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J11 colour scheme screen (day and night keys, editor scheme) and J8 colour value replacement. */
@RunWith(RobolectricTestRunner.class)
public class ColorTest {

	@Test
	public void daySlotIsStoredAndEditorTakesItWhenItComesBack() throws Exception {
		AppHost.prepare();
		// The editor is opened first and stays alive while the slot changes on another screen.
		ActivityController<CodeIde> ide = SettingsTest.editor("[core]\n");
		slot("21 ", "#FF123456");
		// In day mode the slot is stored under 亮 followed by its number.
		assertEquals(0xFF123456, ide.get().getSharedPreferences("color", 0).getInt("亮21", 0));
		// The editor is never recreated, so it must pick up the stored colour when it returns to
		// the foreground.
		ide.pause().stop().restart().start().resume();
		assertEquals(0xFF123456, scheme(ide.get(), 21));
	}

	@Test
	@Config(qualifiers = "night")
	public void nightSlotIsStoredAndEditorOpensWithIt() throws Exception {
		SharedPreferences color = AppHost.prepare().getSharedPreferences("color", 0);
		View row = slot("4 ", "#FF224466");
		assertEquals("#FF224466", ((TextView) row.findViewById(R.id.coloritemColorText)).getText().toString());
		// The night key 暗4 is the only stored entry; the int prints signed, so 0xFF224466 appears
		// as -14531482.
		assertEquals("{暗4=" + 0xFF224466 + "}", color.getAll().toString());
		assertEquals(0xFF224466, scheme(SettingsTest.editor("[core]\n").get(), 4));
	}

	@Test
	public void colourButtonReplacesValueWithOneHash() throws Exception {
		AppHost.prepare();
		CodeIde ide = SettingsTest.editor("[core]\ncolor: #FF0000\ncolor: 00FF00\ncolor: #0000FF\n").get();
		CodeEditText ed = ide.findViewById(R.id.codeeditor);
		// The digits after a '#', bare digits, and the digits with their '#'.
		int[] width = {6, 6, 7};
		for (int line = 1; line <= 3; line++) {
			int col = ed.getText().getLineString(line).length() - width[line - 1];
			ed.setSelectionRegion(line, col, line, col + width[line - 1]);
			// Idling lets the text action window appear for the new selection.
			idle();
			View btn = ed.getComponent(EditorTextActionWindow.class).getPopup().getContentView().findViewById(R.id.panel_btn_color);
			assertEquals(View.VISIBLE, btn.getVisibility());
			btn.performClick();
			pick("#FF0000FF");
		}
		// Each value ends with a single '#' whether or not the selection included one.
		assertEquals("[core]\ncolor: #FF0000FF\ncolor: #FF0000FF\ncolor: #FF0000FF\n", ed.getText().toString());
	}

	/** Taps the row of a slot on the colour scheme screen and picks a colour for it. */
	private static View slot(String title, String hex) {
		ColorConfiguration cc = Robolectric.buildActivity(ColorConfiguration.class).setup().get();
		ViewGroup panel = cc.findViewById(R.id.color_panel);
		for (int i = 0; i < panel.getChildCount(); i++) {
			View row = panel.getChildAt(i);
			// The trailing space in the title prefix keeps "4 " from matching a row that starts
			// with "41".
			if (((TextView) row.findViewById(R.id.coloritemTitle)).getText().toString().startsWith(title)) {
				row.performClick();
				pick(hex);
				return row;
			}
		}
		// Fails the test when no row title starts with the given prefix.
		throw new AssertionError("no slot " + title);
	}

	/** Types the colour into the picker's hex field and confirms. */
	private static void pick(String hex) {
		AlertDialog d = (AlertDialog) AppHost.dialog();
		((EditText) SettingsTest.all(d.getWindow().getDecorView(), EditText.class).get(0)).setText(hex);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static int scheme(CodeIde ide, int slot) {
		return ((CodeEditText) ide.findViewById(R.id.codeeditor)).getColorScheme().getColor(slot);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
