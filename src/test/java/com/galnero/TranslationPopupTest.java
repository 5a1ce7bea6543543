/*
 * Before each test, opens a CodeIde on a two-line unit file with the whole text selected, brings
 * up the text action panel and presses its language button. The editor and the translation popup's
 * content view are kept in fields. The tests then pick a provider by position in spinner3, press
 * textview5 to translate, read the result from textview2 and press textview4 to paste it. Without
 * stored keys, the first press opens a key dialog instead.
 */
package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrelio.CodeEditText;
import com.welrelio.CodeIde;

import io.github.rosemoe.sora.widget.component.EditorTextActionWindow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9: the translation popup, opened from the editor's text action panel on a two-line selection. */
@RunWith(RobolectricTestRunner.class)
public class TranslationPopupTest {
	/**
	 * Gives each test its own folder, which is removed after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	CodeEditText edit;
	View popup;

	@Before
	public void open() throws Exception {
		AppHost.prepare();
		AppHost.grantStorage();
		AppHost.installPackage();
		File ini = tmp.newFile("unit.ini");
		Files.write(ini.toPath(), "hello world\ntank speed".getBytes(StandardCharsets.UTF_8));
		CodeIde ide = Robolectric.buildActivity(CodeIde.class, new Intent().putExtra("1", ini.getPath())).setup().get();
		edit = ide.findViewById(R.id.codeeditor);
		edit.setSelectionRegion(0, 0, 1, 10);
		edit.EditorMenu();
		// The condition never holds, so this only lets the looper run for 100 ms while the panel
		// comes up.
		AppHost.idleUntil(() -> false, 100);
		View lang = edit.getComponent(EditorTextActionWindow.class).getPopup().getContentView().findViewById(R.id.panel_btn_language);
		assertEquals(View.VISIBLE, lang.getVisibility());
		lang.performClick();
		AppHost.idleUntil(() -> false, 100);
		// The language button opens a PopupWindow, and the latest one shown for the application is
		// the translation popup.
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private TextView view(int id) {
		return popup.findViewById(id);
	}

	private void provider(int position) {
		((Spinner) popup.findViewById(R.id.spinner3)).setSelection(position);
		// Lets the spinner's selection listener run before the next step.
		AppHost.idleUntil(() -> false, 60);
	}

	@Test
	public void everyProviderTranslatesAndApplyPastesIntoEditor() {
		// Keys for both keyed providers are stored first, so no position stops at a key dialog;
		// commit writes them before the loop starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putString("百度APPID", "20240001")
				.putString("百度KEY", "standinkey").putString("腾讯翻译ID", "id").putString("腾讯翻译KEY", "key").commit();
		assertEquals("hello world\ntank speed", view(R.id.textview1).getText().toString());
		for (int i = 0; i < 4; i++) {
			provider(i);
			// Clearing the result first keeps the wait below from being satisfied by the previous
			// provider's text.
			view(R.id.textview2).setText("");
			view(R.id.textview5).performClick();
			// Returns once the trimmed result matches, or after 10 s; the assertion then names the
			// provider position that failed.
			AppHost.idleUntil(() -> view(R.id.textview2).getText().toString().trim().equals("你好世界\n坦克速度"), 10000);
			assertEquals("provider " + i, "你好世界\n坦克速度", view(R.id.textview2).getText().toString().trim());
		}
		view(R.id.textview4).performClick();
		// The selection covered the whole file, so applying leaves only the translation in the
		// editor.
		assertEquals("你好世界\n坦克速度", edit.getText().toString());
	}

	@Test
	public void missingKeysOpenKeyDialogAndWrongBaiduKeyShowsRawError() {
		provider(3);
		view(R.id.textview5).performClick();
		// No keys are stored in this test, so position 3 asks for them in the dialog titled
		// 腾讯翻译配置.
		assertEquals("腾讯翻译配置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		provider(2);
		view(R.id.textview5).performClick();
		AlertDialog keys = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("百度翻译配置", shadowOf(keys).getTitle().toString());
		// While keys are missing, nothing is translated and the result field stays empty.
		assertEquals("", view(R.id.textview2).getText().toString());
		// The dialog's form holds the app id field first and the key field second.
		ViewGroup form = (ViewGroup) shadowOf(keys).getView();
		((EditText) form.getChildAt(0)).setText("20240001");
		((EditText) form.getChildAt(1)).setText("wrongkey");
		keys.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for the dialog to close before pressing translate again with the entered keys.
		AppHost.idleUntil(() -> !keys.isShowing(), 1000);
		view(R.id.textview5).performClick();
		// The result arrives as a new alert dialog, so waiting for one other than the key dialog
		// avoids reading the stale one; a timeout returns false and fails the test.
		assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != keys, 10000));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("翻译结果", shadowOf(result).getTitle().toString());
		// The message carries the raw response, which is also used as the failure text.
		assertTrue(shadowOf(result).getMessage().toString(), shadowOf(result).getMessage().toString().contains("\"error_code\":\"54001\""));
	}

	@Test
	public void swapExchangesTheLanguages() {
		provider(2);
		((Spinner) popup.findViewById(R.id.spinner1)).setSelection(2);
		AppHost.idleUntil(() -> false, 60);
		popup.findViewById(R.id.imageview1).performClick();
		AppHost.idleUntil(() -> false, 60);
		// spinner1 was set to 2, and afterwards it reads 1 while spinner2 reads 2, so the swap
		// moved each side's language to the other side.
		assertEquals(1, ((Spinner) popup.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) popup.findViewById(R.id.spinner2)).getSelectedItemPosition());
	}
}
