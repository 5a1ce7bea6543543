/*
 * Drives the Main_Set settings screen through its rows and popups and checks that each value lands
 * in the "set" preferences. It then opens CodeIde on a small unit file to see the editor take up
 * word wrap and font size, both on open and after an activity restart. A second test checks that
 * the manual upgrade check writes its answer into its own row. The helpers find a row by its first
 * text line, take the newest window as the popup, and walk view trees depth first.
 */
package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrelio.CodeIde;

import io.github.rosemoe.sora.widget.CodeEditor;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J10 settings rows store their values and the editor applies them; J3 manual upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void rowsStoreValuesAndEditorAppliesThemOnOpenAndRestart() throws Exception {
		// The settings screen and the editor read the same "set" file, so asserting on it shows
		// what each row stored.
		SharedPreferences sp = AppHost.prepare().getSharedPreferences("set", 0);
		Main_Set set = settings();
		row(set, "自动换行").performClick();
		assertTrue(sp.getBoolean("自动换行", false));
		fontSize(set, 20);
		assertEquals(20, sp.getInt("字体大小", 0));
		// The row's second child echoes the stored size as text.
		assertEquals("20", ((TextView) ((ViewGroup) row(set, "字体大小")).getChildAt(1)).getText().toString());
		row(set, "提示方式").performClick();
		View pop = popup();
		// Picks the second radio button (index 1, in depth-first order), and 确定 confirms it; that
		// choice is stored as true.
		find(pop, RadioButton.class, 1).performClick();
		tap(pop, "确定");
		assertTrue(sp.getBoolean("提示方式", false));

		// The editor opens only after the values are stored, so it must read them while it starts.
		ActivityController<CodeIde> ide = editor("[core]\nname: a\n");
		CodeEditor ed = ide.get().findViewById(R.id.codeeditor);
		assertTrue(ed.isWordwrap());
		// The editor works in pixels, so 20 is converted with the same SP rule before comparing;
		// 0.01 allows for float rounding.
		assertEquals(sp(ide.get(), 20), ed.getTextSizePx(), 0.01f);

		row(set, "自动换行").performClick();
		fontSize(set, 10);
		// The same CodeEditor instance is checked after this lifecycle round trip, so the new
		// values must reach the live view.
		ide.pause().stop().restart().start().resume();
		assertFalse(ed.isWordwrap());
		assertEquals(sp(ide.get(), 10), ed.getTextSizePx(), 0.01f);
	}

	@Test
	public void manualUpgradeCheckReportsNoNewVersion() {
		AppHost.prepare();
		Main_Set set = settings();
		View up = row(set, "检查更新");
		up.performClick();
		// Idling runs the posted upgrade answer before the row text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未发现新版本", ((TextView) ((ViewGroup) up).getChildAt(1)).getText().toString());
	}

	static Main_Set settings() {
		Main_Set set = Robolectric.buildActivity(Main_Set.class).setup().get();
		// Lets work the screen posts during setup run before rows are looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		return set;
	}

	/** Opens a small unit file in the editor, with the config package in place. */
	static ActivityController<CodeIde> editor(String text) throws Exception {
		AppHost.installPackage();
		File f = File.createTempFile("unit", ".ini");
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
		// The path goes under extra "1"; extra "2" holds 内部.
		Intent i = new Intent().putExtra("1", f.getPath()).putExtra("2", "内部");
		ActivityController<CodeIde> c = Robolectric.buildActivity(CodeIde.class, i).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return c;
	}

	private static float sp(CodeIde a, int size) {
		// Uses the activity's own display metrics; for example, a scaled density of 2 would turn
		// 20 into 40 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, a.getResources().getDisplayMetrics());
	}

	private static void fontSize(Main_Set set, int size) {
		row(set, "字体大小").performClick();
		View pop = popup();
		// Progress is size minus 8, so 20 sets 12 and 10 sets 2; a size under 8 gives negative
		// progress, which SeekBar clamps to 0.
		find(pop, SeekBar.class, 0).setProgress(size - 8);
		tap(pop, "确定");
	}

	/** The settings row whose title is the given text. */
	static View row(Main_Set set, String title) {
		ViewGroup list = set.findViewById(R.id.linear);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Matching the title plus a newline requires the whole first text line to equal the
			// title, so 字体 would not match the 字体大小 row.
			if (AppHost.texts(list.getChildAt(i)).startsWith(title + "\n")) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The top window once a popup has come up. */
	static View popup() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The last root added is taken as the popup; if none came up, this is the activity's own
		// window, and an empty list throws.
		return windows.get(windows.size() - 1);
	}

	static <T extends View> T find(View root, Class<T> type, int n) {
		// n counts in depth-first order, parent before children; too few matches throw
		// IndexOutOfBoundsException.
		return type.cast(all(root, type).get(n));
	}

	static List<View> all(View root, Class<?> type) {
		List<View> all = new java.util.ArrayList<>();
		collect(root, type, all);
		return all;
	}

	/** Clicks the view under root that shows this text. */
	static void tap(View root, String text) {
		List<View> all = all(root, TextView.class);
		// Keeps only TextViews whose text equals the given text exactly, buttons included since
		// Button extends TextView; the first one is clicked, and an empty list throws.
		all.removeIf(v -> !((TextView) v).getText().toString().equals(text));
		all.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void collect(View v, Class<?> type, List<View> out) {
		// A view is added before its children, which fixes the order that find counts by.
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}
}
