/*
 * Checks that the crash handler stores a crash while data collection is off, and that the next
 * home screen start offers it. Running Main.onCreate again installs the handler under the changed
 * setting. The private save method is then called by reflection, because uncaughtException ends
 * the process. The default handler is restored whatever happens, and the home screen must show the
 * log, clear it and copy it.
 */
package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: with data collection off the crash handler stores the crash; the next start offers it. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	@Test
	public void crashStoredWithCollectionOffIsShownAndCopiedOnNextStart() throws Exception {
		Main app = (Main) AppHost.prepare();
		// The announcement address points at /none, so the latest dialog found later is expected
		// to be the crash dialog.
		app.getSharedPreferences("set", 0).edit().putString("公告地址", "http://127.0.0.1:2333/none").commit();
		SharedPreferences error = app.getSharedPreferences("error", 0);
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The handler must not already be installed before onCreate runs.
		assertFalse(before instanceof Main.MyExceptionHandler);
		// Tapping the row on the settings screen turns data collection off.
		SettingsTest.row(SettingsTest.settings(), "使用数据收集").performClick();
		try {
			app.onCreate();
			Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
			assertTrue(h instanceof Main.MyExceptionHandler);
			// uncaughtException ends the process once this has stored the log.
			Method save = Main.MyExceptionHandler.class.getDeclaredMethod("saveCrashLogToFile", Thread.class, Throwable.class);
			save.setAccessible(true);
			save.invoke(h, Thread.currentThread(), new IllegalStateException("boom"));
		} finally {
			// Restores the previous default handler so other tests are not routed to this one.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		String log = error.getString("崩溃日志", "");
		// The log begins with a thread line and carries the exception's class and message.
		assertTrue(log, log.startsWith("线程：" + Thread.currentThread().getName()) && log.contains("IllegalStateException: boom"));

		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog d = (AlertDialog) AppHost.dialog();
		String shown = AppHost.texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains("发生崩溃异常") && shown.contains("boom"));
		// Showing the log clears the stored copy to an empty string, not a removed key.
		assertEquals("", error.getString("崩溃日志", null));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button copies the full stored log text.
		assertEquals(log, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
	}
}
