package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2 announcements from the stand-in server (J3: the start's upgrade check answers on the way). */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
	static final String RESIDENT = "这是本机替身服务器的常驻公告";

	@Test
	public void residentTextAndUpdateDialogWhoseButtonsCopyAndDownload() throws Exception {
		Application app = AppHost.prepare();
		AppHost.grantStorage();
		AppHost.bindDownloader();
		File got = new File("/storage/emulated/0/GalneRo/update.txt");
		got.delete();
		MainActivity a = start();
		AlertDialog d = (AlertDialog) AppHost.dialog();
		assertTrue(AppHost.texts(d.getWindow().getDecorView()).contains("配置包有新版本(200)"));
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("123456789", ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.idleUntil(() -> "文件替换完毕".equals(AppHost.toast()), 20000);
		assertEquals("文件替换完毕", AppHost.toast());
		assertEquals(Files.readString(new File("stubs/standin/files/update.txt").toPath()), Files.readString(got.toPath()));
	}

	@Test
	public void updateDialogHiddenForOtherPackageOrVersionNotAbove() throws Exception {
		SharedPreferences sp = AppHost.prepare().getSharedPreferences("set", 0);
		AppHost.grantStorage();
		File other = new File("target/other.zip");
		Files.copy(new File("target/assets/1.15.zip").toPath(), other.toPath(), StandardCopyOption.REPLACE_EXISTING);
		sp.edit().putString("配置包", other.getAbsolutePath()).commit();
		start();
		assertNull(AppHost.dialog());

		// The default package at the served entry's version 200: no export over it on this start.
		sp.edit().remove("配置包").putBoolean("版本" + Main.getVersionCode(org.robolectric.RuntimeEnvironment.getApplication()), false).commit();
		File zip = new File(AppHost.ZIP), tmp = new File(AppHost.ZIP + ".tmp");
		zip.getParentFile().mkdirs();
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(other.toPath()));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				byte[] b = in.readAllBytes();
				if (e.getName().equals("配置.json")) {
					b = new JSONObject(new String(b, "UTF-8")).put("Version", 200).toString().getBytes("UTF-8");
				}
				out.putNextEntry(new ZipEntry(e.getName()));
				out.write(b);
			}
		}
		try {
			Files.move(tmp.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			start();
			assertNull(AppHost.dialog());
		} finally {
			Files.copy(other.toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Files.move(tmp.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		}
	}

	/** Starts the home screen and waits until the announcements (resident text first) are in. */
	private static MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView text = a.findViewById(R.id.activitymainTextView1);
		assertTrue(text.getText().toString(), AppHost.idleUntil(() -> text.getText().toString().contains(RESIDENT), 10000));
		assertTrue(text.getText().toString().contains("选择文件"));
		return a;
	}
}
