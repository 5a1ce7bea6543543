/*
 * Opens unit files in CodeIde and drives the editor as a user would: taps on lines, typed text,
 * and buttons of the text action panel. The checks read back the bottom bar's section label, the
 * labels in the completion list, the colour ids of syntax spans, and views inside popup windows
 * found through WindowManagerGlobal. Each test calls open, or builds the activity itself, before
 * it uses the ide and ed fields.
 */
package com.welrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnero.AppHost;
import com.galnero.R;

import io.github.rosemoe.sora.lang.completion.CompletionItem;
import io.github.rosemoe.sora.lang.styling.Spans;
import io.github.rosemoe.sora.widget.component.EditorAutoCompletion;
import io.github.rosemoe.sora.widget.component.EditorTextActionWindow;
import io.github.rosemoe.sora.widget.schemes.EditorColorScheme;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeIdeTest {
	static final String UNIT = "# tank\n[core]\nmaxHp: 100\nisBio: true\n\n[graphics]\nimage: a.png\nimage_turret: NONE\n";
	File dir;
	CodeIde ide;
	CodeEditText ed;

	/** Opens a unit file as MainActivity does (extra "1" = path), with the config package in place. */
	void open(String text) throws Exception {
		AppHost.prepare();
		AppHost.grantStorage();
		AppHost.installPackage();
		// A fresh folder for each call, so files written beside the unit, such as a.png, are found
		// next to it.
		dir = Files.createTempDirectory("units").toFile();
		File ini = new File(dir, "tank.ini");
		Files.write(ini.toPath(), text.getBytes("UTF-8"));
		ide = Robolectric.buildActivity(CodeIde.class, new Intent().putExtra("1", ini.getPath())).setup().get();
		ed = ide.findViewById(R.id.codeeditor);
		AppHost.idleUntil(() -> false, 400);
	}

	/** The user taps a line (text has no width without native graphics, so only the line counts). */
	void tap(int line) {
		// x sits just right of the line's start; y steps back half a row from the editor's offset
		// for the line, so the touch falls inside that row.
		float x = ed.getCharOffsetX(line, 0) + 2, y = ed.getCharOffsetY(line, 0) - ed.getRowHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap that moves the cursor to
		// that line.
		ed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ed.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idleUntil(() -> false, 400);
	}

	String bar() {
		return ((TextView) ide.findViewById(R.id.textleft)).getText().toString();
	}

	/** The words the completion list offers once the user has typed s. */
	List<String> type(String s) {
		// commitText inserts at the cursor as the keyboard does, which starts completion.
		ed.commitText(s);
		EditorAutoCompletion ac = ed.getComponent(EditorAutoCompletion.class);
		// Waits up to 3 s until completion has finished and its popup holds a ListView.
		AppHost.idleUntil(() -> !ac.isCompletionInProgress() && find(ac.getPopup().getContentView(), ListView.class) != null, 3000);
		ListView lv = find(ac.getPopup().getContentView(), ListView.class);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			items.add(((CompletionItem) lv.getAdapter().getItem(i)).label.toString());
		}
		return items;
	}

	/** The first view in the tree that is a c (and has the id, if one is given). */
	static <T extends View> T find(View v, Class<T> c, int... id) {
		// An empty id array matches by type alone; otherwise only the first id counts. The search
		// runs depth first and returns null when nothing matches.
		if (c.isInstance(v) && (id.length == 0 || v.getId() == id[0])) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = find(((ViewGroup) v).getChildAt(i), c, id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** A view of a popup window on screen (the editor keeps no reference to its BasePopups). */
	static <T extends View> T popup(Class<T> c, int id) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String n : g.getViewRootNames()) {
			T v = find(g.getRootView(n), c, id);
			// isShown skips popup roots that are still attached but hidden.
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	/** Whether mToast showed s (the analytics SDK may toast after it). */
	static boolean toasted(String s) {
		// Checks every toast shown, not only the last, and skips any toast without a view.
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (t.getView() != null && AppHost.texts(t.getView()).trim().equals(s)) {
				return true;
			}
		}
		return false;
	}

	int colour(int line, int column) {
		Spans.Reader r = ed.getStyles().spans.read();
		r.moveToLine(line);
		int id = -1;
		// The last span starting at or before the column gives the colour, and -1 means no span
		// starts there. For example, in "maxHp: 100", column 8 falls in the span of 100.
		for (int i = 0; i < r.getSpanCount() && r.getSpanAt(i).getColumn() <= column; i++) {
			id = r.getSpanAt(i).getForegroundColorId();
		}
		return id;
	}

	@Test
	public void bottomBarShowsSectionAndCompletionFollowsSetting() throws Exception {
		open(UNIT);
		// Before any tap, the cursor is at the start of the file, above every header, so the label
		// reads 未知节.
		assertEquals("[未知节]  (0, 8)", bar());
		tap(4);
		assertEquals("[core]  (9 , 8)", bar());
		assertEquals(List.of("buildSpeed"), type("bui"));
		ide.getSharedPreferences("set", 0).edit().putBoolean("提示方式", true).commit();
		// The text is now "buil"; with 提示方式 set, isBuilding is offered too, although "buil" is not
		// at its start.
		assertEquals(List.of("buildSpeed", "isBuilding"), type("l"));
		// Each row holds a line, a column and a colour id. Column 5 of "maxHp: 100" is the colon,
		// column 15 of "image_turret: NONE" is inside NONE, and column 8 of "image: a.png" is the
		// dot.
		int[][] expect = {{0, 2, EditorColorScheme.COMMENT}, {1, 0, EditorColorScheme.FUNCTION_NAME}, {2, 0, EditorColorScheme.IDENTIFIER_VAR},
				{2, 5, EditorColorScheme.OPERATOR}, {2, 8, EditorColorScheme.LITERAL}, {3, 8, EditorColorScheme.LITERAL},
				{6, 8, EditorColorScheme.IDENTIFIER_NAME}, {7, 15, EditorColorScheme.KEYWORD}};
		for (int[] e : expect) {
			assertEquals("line " + e[0] + " column " + e[1], e[2], colour(e[0], e[1]));
		}
	}

	@Test
	public void barWithoutAReadableConfigPackageShowsNoKeywords() throws Exception {
		// The package path names a file that is never created, and installPackage isn't called;
		// the bar then shows (0, 0) where the installed package gives (0, 8).
		AppHost.prepare().getSharedPreferences("set", 0).edit().putString("配置包", "/storage/emulated/0/none.zip").commit();
		File ini = Files.createTempFile("unit", ".ini").toFile();
		Files.writeString(ini.toPath(), "[core]\nmaxHp: 100\n");
		ide = Robolectric.buildActivity(CodeIde.class, new Intent().putExtra("1", ini.getPath())).setup().get();
		AppHost.idleUntil(() -> false, 400);
		assertEquals("[未知节]  (0, 0)", bar());
	}

	@Test
	public void sectionFollowsTheCursorLineByLineAndOffersItsValues() throws Exception {
		open("[graphics]\nimage: a.png\n[movement]\n\n");
		String[] sections = {"[graphics]", "[graphics]", "[movement]", "[movement]"};
		for (int line = 0; line < 4; line++) {
			tap(line);
			assertTrue(bar(), bar().startsWith(sections[line] + "  ("));
		}
		// The returned list is unused; this types the key that the next completion completes a
		// value for.
		type("movementType: ");
		AppHost.idleUntil(() -> false, 400);
		// After the movementType key, the offered words are that key's values, and "L" leaves only
		// LAND.
		assertEquals(List.of("LAND"), type("L"));
	}

	View button(int id) {
		// The panel's buttons live in the content view of the popup owned by the
		// EditorTextActionWindow component.
		return ed.getComponent(EditorTextActionWindow.class).getPopup().getContentView().findViewById(id);
	}

	void click(int id) {
		button(id).performClick();
		AppHost.idleUntil(() -> false, 100);
	}

	@Test
	public void textActionPanelActsOnTheLine() throws Exception {
		open(UNIT);
		try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
			// A 4 x 4 PNG beside the unit, so a.png on the image line resolves to a picture whose
			// width is checked at the end.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ed.setSelectionRegion(3, 7, 3, 11);
		AppHost.idleUntil(() -> false, 100);
		for (int id : new int[]{R.id.panel_btn_cut, R.id.panel_btn_copy, R.id.panel_btn_search, R.id.panel_btn_code, R.id.panel_btn_pound, R.id.panel_btn_file}) {
			assertEquals(View.VISIBLE, button(id).getVisibility());
		}
		assertEquals(View.GONE, button(R.id.panel_btn_long_select).getVisibility());
		ViewGroup row = (ViewGroup) button(R.id.panel_btn_select_all).getParent();
		int visible = 0;
		for (int i = 0; i < row.getChildCount(); i++) {
			visible += row.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// The editor's own action count must equal the number of visible buttons in the select-all
		// row.
		assertEquals(visible, ed.getTextActionNum());
		click(R.id.panel_btn_file);
		// On a boolean value, the file button flips it, here from true to false.
		assertEquals("isBio: false", ed.getLineText(3));

		tap(2);
		click(R.id.panel_btn_code);
		assertEquals("最大生命值: 100", ed.getLineText(2));
		click(R.id.panel_btn_search);
		AppHost.idleUntil(() -> popup(View.class, R.id.detailpopupLinearLayout1) != null, 1000);
		assertTrue(AppHost.texts(popup(View.class, R.id.detailpopupLinearLayout1)).contains("名称：最大生命值"));
		click(R.id.panel_btn_code);
		assertEquals("maxHp: 100", ed.getLineText(2));
		// The pound button toggles a leading # on and off.
		click(R.id.panel_btn_pound);
		assertEquals("#maxHp: 100", ed.getLineText(2));
		click(R.id.panel_btn_pound);
		assertEquals("maxHp: 100", ed.getLineText(2));

		ed.setSelection(6, 8);
		click(R.id.panel_btn_file);
		AppHost.idleUntil(() -> popup(ImageView.class, R.id.pic) != null, 1000);
		assertEquals(4, ((BitmapDrawable) popup(ImageView.class, R.id.pic).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void panelActsOnEveryLineOfASelectionAndRootNeedsTheUnitsFolder() throws Exception {
		open(UNIT);
		// A two-line selection hides search and file, while code and pound then change every
		// selected line.
		ed.setSelectionRegion(2, 3, 3, 4);
		AppHost.idleUntil(() -> false, 100);
		assertEquals(View.GONE, button(R.id.panel_btn_search).getVisibility());
		assertEquals(View.GONE, button(R.id.panel_btn_file).getVisibility());
		click(R.id.panel_btn_code);
		assertEquals("最大生命值: 100|生物单位: true", ed.getLineText(2) + "|" + ed.getLineText(3));
		// The code edit changed the line lengths, so the region is set again.
		ed.setSelectionRegion(2, 3, 3, 4);
		click(R.id.panel_btn_pound);
		assertEquals("#最大生命值: 100|#生物单位: true", ed.getLineText(2) + "|" + ed.getLineText(3));

		// The unit sits in a fresh temporary folder, so the ROOT: path can't be placed and the
		// panel shows a toast instead of a picture.
		ed.setLineText(6, "image: ROOT:a.png");
		ed.setSelection(6, 8);
		click(R.id.panel_btn_file);
		assertTrue(toasted("当前文件无法定位到ROOT目录"));
	}
}
