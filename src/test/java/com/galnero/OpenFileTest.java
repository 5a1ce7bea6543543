/*
 * Checks how a file reaches CodeIde from MainActivity: the picker, an "open with" view intent and
 * the last-file setting. Files of the wrong type or size are refused with a toast. assertEditor
 * reads the next started activity and checks that the path is passed in extra "1" and the source,
 * 内部 or 外部, in extra "2". setUp runs before each test, so every test starts with a prepared app,
 * storage access and a fresh 10-byte unit.ini.
 */
package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import com.welrelio.CodeIde;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J4: a file reaches the editor from the picker, "open with" and the last-file setting; bad files are refused. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File ini;
	SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		sp = AppHost.prepare().getSharedPreferences("set", 0);
		AppHost.grantStorage();
		// Ten zero bytes: only the name and size matter to the checks.
		ini = file("unit.ini", 10);
	}

	private File file(String name, int size) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	private static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The next activity started is the editor, given the file and where it came from. */
	private static void assertEditor(Activity a, File f, String from) {
		// getNextStartedActivity consumes the intent, so each call sees a newer start.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CodeIde.class.getName(), next.getComponent().getClassName());
		assertEquals(f.getPath(), next.getStringExtra("1"));
		assertEquals(from, next.getStringExtra("2"));
	}

	@Test
	public void pickerOpensIniAndRefusesWrongTypeOrSize() throws Exception {
		MainActivity a = start(new Intent(Intent.ACTION_MAIN));
		ShadowActivity sa = shadowOf(a);
		// big.ini has 50 * 1024 + 1 = 51201 bytes, one byte over the 50 KiB limit.
		File[] picks = {ini, file("unit.txt", 10), file("big.ini", 50 * 1024 + 1)};
		for (File f : picks) {
			a.<Button>findViewById(R.id.activitymainButton1).performClick();
			ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, req.intent.getAction());
			// Clearing the picker request leaves nothing queued, so a refused pick must show no
			// started activity at all.
			sa.clearNextStartedActivities();
			// The picker result hands back a file URI to the chosen file.
			sa.receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
			if (f == ini) {
				assertEditor(a, ini, "内部");
			} else {
				assertNull(sa.getNextStartedActivity());
				// The toast is the failure message; the prefix chosen depends on which refused
				// file this is.
				assertTrue(AppHost.toast(), AppHost.toast().startsWith(f == picks[1] ? "文件类型不正确" : "文件已超出50kb"));
			}
		}
	}

	@Test
	public void openWithAndLastFileReachEditor() throws Exception {
		// A view intent carrying a file URI opens the editor marked 外部.
		assertEditor(start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(ini))), ini, "外部");

		// With the last-file setting on, a plain start opens the stored path marked 内部.
		sp.edit().putBoolean("打开上一次项目", true).putString("编辑目录", ini.getPath()).commit();
		assertEditor(start(new Intent(Intent.ACTION_MAIN)), ini, "内部");

		// Confirmation holds the editor back until the dialog's positive button is pressed.
		sp.edit().putBoolean("打开项目确认", true).commit();
		MainActivity a = start(new Intent(Intent.ACTION_MAIN));
		assertNull(shadowOf(a).getNextStartedActivity());
		// The announcement from the stand-in may also be showing: pick the confirm dialog by its text.
		AlertDialog d = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(x -> x.isShowing()
				&& AppHost.texts(x.getWindow().getDecorView()).contains("是否继续编辑 " + ini.getPath())).findFirst().get();
		assertEquals("编辑", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The click posts the start to the main looper, so it is idled before the check.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEditor(a, ini, "内部");
	}

	@Test
	public void openWithResolvesAContentUriAndToastsWithoutData() throws Exception {
		// The path is set before the provider is registered; every query returns it whatever the
		// URI.
		OtherAppFiles.path = ini.getPath();
		Robolectric.setupContentProvider(OtherAppFiles.class, "other.app.files");
		assertEditor(start(new Intent(Intent.ACTION_VIEW, Uri.parse("content://other.app.files/7"))), ini, "外部");
		// A view intent without data starts no editor and toasts instead.
		assertNull(shadowOf(start(new Intent(Intent.ACTION_VIEW))).getNextStartedActivity());
		assertEquals("无法定位到路径", AppHost.toast());
	}

	/** Another app's provider that gives the file's path in its _data column. */
	public static class OtherAppFiles extends ContentProvider {
		/**
		 * Static so the test can set it for the provider instance Robolectric creates.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single-row cursor with a _data column; the projection, selection and URI are
			// ignored.
			MatrixCursor c = new MatrixCursor(new String[]{"_data"});
			c.addRow(new Object[]{path});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
