/*
 * Opens unit files in CodeIde with the "配置包" preference pointing at the built config package, then
 * works the toolbar menu by item id. One test edits, undoes, redoes, switches to the translated
 * view, saves, and leaves with unsaved changes. The other loads a file that is translated on open
 * and checks that it counts as unchanged and how the save icon is tinted.
 */
package com.welrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;

import com.galnero.AppHost;
import com.galnero.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: the editor's menu (undo, redo, edit mode, save in English) and back with unsaved changes. */
@RunWith(RobolectricTestRunner.class)
public class CodeIdeMenuTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Lets the editor's posted work after a text change run before the next step.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void menuUndoRedoSaveInEnglishAndBack() throws Exception {
		SharedPreferences sp = AppHost.prepare().getSharedPreferences("set", 0);
		// The relative package path is made absolute from the working directory.
		sp.edit().putString("配置包", new File("target/assets/1.15.zip").getAbsolutePath()).commit();
		File f = tmp.newFile("unit.ini");
		String orig = "[core]\nmaxHp: 100\n";
		Files.writeString(f.toPath(), orig);
		CodeIde a = Robolectric.buildActivity(CodeIde.class, new Intent().putExtra("1", f.getPath())).setup().get();
		CodeEditText ed = a.findViewById(R.id.codeeditor);
		Menu menu = a.<MaterialToolbar>findViewById(R.id.toolbar).getMenu();
		assertEquals(orig, ed.getText().toString());

		ed.getText().insert(2, 0, "price: 5");
		idle();
		String edited = orig + "price: 5";
		menu.performIdentifierAction(R.id.undo, 0);
		assertEquals(orig, ed.getText().toString());
		menu.performIdentifierAction(R.id.redo, 0);
		assertEquals(edited, ed.getText().toString());

		menu.performIdentifierAction(R.id.editmode, 0);
		idle();
		// Edit mode shows keys and section names translated, while values stay as they are.
		assertEquals("[核心]\n最大生命值: 100\n价格: 5", ed.getText().toString());
		menu.performIdentifierAction(R.id.save, 0);
		// Saving from the translated view writes the English text to disk.
		assertEquals(edited, Files.readString(f.toPath(), StandardCharsets.UTF_8));
		assertEquals("已保存", AppHost.toast());

		// This insert makes the content differ from the saved file again.
		ed.getText().insert(0, 0, "#");
		idle();
		a.onBackPressed();
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("文件内容发生改变是否保存"));
		// With 退出保存 unset, back asks first and keeps the activity open.
		assertFalse(a.isFinishing());
		AppHost.dialog().dismiss();
		sp.edit().putBoolean("退出保存", true).commit();
		// With 退出保存 true, back saves without asking and finishes; the "#" typed in the translated
		// view reaches the file with the text in English.
		a.onBackPressed();
		assertEquals("#" + edited, Files.readString(f.toPath(), StandardCharsets.UTF_8));
		assertTrue(a.isFinishing());
	}

	@Test
	public void fileTranslatedOnLoadIsUnchangedAndIconsTakeTheThemeColour() throws Exception {
		SharedPreferences sp = AppHost.prepare().getSharedPreferences("set", 0);
		// 原文翻译 true makes the editor translate the text as it loads.
		sp.edit().putString("配置包", new File("target/assets/1.15.zip").getAbsolutePath()).putBoolean("原文翻译", true).commit();
		File f = tmp.newFile("unit.ini");
		Files.writeString(f.toPath(), "[core]\nmaxHp: 100\n");
		CodeIde a = Robolectric.buildActivity(CodeIde.class, new Intent().putExtra("1", f.getPath())).setup().get();
		idle();
		assertEquals("[核心]\n最大生命值: 100\n", a.<CodeEditText>findViewById(R.id.codeeditor).getText().toString());
		Drawable save = a.<MaterialToolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.save).getIcon();
		// In this state the save icon has alpha 80, and its colour filter uses the theme's
		// colorControlNormal.
		assertEquals(80, save.getAlpha());
		TypedArray theme = a.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
		assertEquals(theme.getColor(0, 0), ((PorterDuffColorFilter) save.getColorFilter()).getColor());
		// Translation on load does not count as a change, so back finishes without the save
		// prompt.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
