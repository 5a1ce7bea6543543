/*
 * Starts MainActivity under different storage access states. It checks the instructions text and
 * the exported config package, and that the app asks for all-files access and exports only once
 * access is present. It also checks that the application's oList tracks live screens and releases
 * each screen when it is destroyed.
 */
package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeShowsInstructionsAndExportsConfigPackage() throws Exception {
		AppHost.prepare();
		AppHost.grantStorage();
		File zip = new File(AppHost.ZIP);
		// Deleting the package first makes its presence afterwards prove this start exported it.
		zip.delete();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView text = a.findViewById(R.id.activitymainTextView1);
		assertTrue(text.getText().toString(), text.getText().toString().contains("选择文件"));
		assertTrue(zip.isFile());
		// The exported package reports version 115 in its 配置.json.
		assertEquals(115, new org.json.JSONObject(new String(new Zip().readZipEntry(AppHost.ZIP, "配置.json"), "UTF-8")).getInt("Version"));
	}

	@Test
	public void comingBackFromAccessSettingsExportsOnlyWithAccess() {
		Application app = AppHost.prepare();
		// All-files access follows the permission, which this start hasn't got yet.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
		File zip = new File(AppHost.ZIP);
		zip.delete();
		// Without access, the start asks for the all-files access settings screen.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent ask = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
		// A cancelled result while access is still missing toasts and exports nothing.
		shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertEquals("存储权限获取失败", AppHost.toast());
		assertFalse(zip.exists());
		AppHost.grantStorage();
		// The same cancelled result now exports, so the app checks access itself rather than
		// trusting the result code.
		shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertTrue(zip.isFile());
	}

	@Test
	public void destroyedScreenIsLetGo() {
		AppHost.prepare();
		org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Main main = (Main) c.get().getApplication();
		// oList holds the screen while it lives, and destroy must remove it.
		assertTrue(main.oList.contains(c.get()));
		c.destroy();
		assertFalse(main.oList.contains(c.get()));
	}
}
