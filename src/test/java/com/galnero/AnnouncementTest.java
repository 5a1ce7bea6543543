/*
 * Drives the home screen's announcement and update flow against local HTTP servers. It covers the
 * resident announcement, the update dialog whose buttons copy a value and download a file, the
 * cases where no update dialog appears, per-entry buttons when several entries arrive, and a
 * repeated request keeping its query. AppHost.prepare points the announcement setting at a fixed
 * local address; two tests replace it with a server of their own. The start helper blocks until
 * the resident text is shown, so every later check runs after the feed has been applied.
 */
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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J2 announcements from the stand-in server (J3: the start's upgrade check answers on the way). */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
	/**
	 * The text start waits for; the third test also sends it as the first entry of its own feed.
	 */
	static final String RESIDENT = "这是本机替身服务器的常驻公告";

	@Test
	public void residentTextAndUpdateDialogWhoseButtonsCopyAndDownload() throws Exception {
		Application app = AppHost.prepare();
		AppHost.grantStorage();
		AppHost.bindDownloader();
		// The download is written here; deleting it first makes the final content comparison prove
		// this run wrote the file.
		File got = new File("/storage/emulated/0/GalneRo/update.txt");
		got.delete();
		MainActivity a = start();
		// The latest dialog is the update dialog, whose text names version 200.
		AlertDialog d = (AlertDialog) AppHost.dialog();
		assertTrue(AppHost.texts(d.getWindow().getDecorView()).contains("配置包有新版本(200)"));
		// The neutral button copies the entry's value, checked once the clipboard write has run on
		// the main looper.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("123456789", ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText());
		// The negative button starts the download through the FileDownloader services bound above;
		// the toast marks completion.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The result is ignored here; the next assertion reports the toast actually shown if the
		// wait ran out.
		AppHost.idleUntil(() -> "文件替换完毕".equals(AppHost.toast()), 20000);
		assertEquals("文件替换完毕", AppHost.toast());
		assertEquals(Files.readString(new File("stubs/standin/files/update.txt").toPath()), Files.readString(got.toPath()));
	}

	@Test
	public void updateDialogHiddenForOtherPackageOrVersionNotAbove() throws Exception {
		SharedPreferences sp = AppHost.prepare().getSharedPreferences("set", 0);
		AppHost.grantStorage();
		// A copy at another path makes the setting name a package other than the default, and with
		// it chosen no update dialog may appear.
		File other = new File("target/other.zip");
		Files.copy(new File("target/assets/1.15.zip").toPath(), other.toPath(), StandardCopyOption.REPLACE_EXISTING);
		sp.edit().putString("配置包", other.getAbsolutePath()).commit();
		start();
		assertNull(AppHost.dialog());

		// The default package at the served entry's version 200: no export over it on this start.
		sp.edit().remove("配置包").putBoolean("版本" + Main.getVersionCode(org.robolectric.RuntimeEnvironment.getApplication()), false).commit();
		// Rewrites the default package through a .tmp file, changing only the Version in 配置.json
		// to 200, so the installed version equals the served one and is not below it.
		File zip = new File(AppHost.ZIP), tmp = new File(AppHost.ZIP + ".tmp");
		zip.getParentFile().mkdirs();
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(other.toPath()));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				byte[] b = in.readAllBytes();
				if (e.getName().equals("配置.json")) {
					// For example a Version of 115 becomes 200; every other entry is copied byte
					// for byte under the same name.
					b = new JSONObject(new String(b, "UTF-8")).put("Version", 200).toString().getBytes("UTF-8");
				}
				out.putNextEntry(new ZipEntry(e.getName()));
				out.write(b);
			}
		}
		try {
			// The atomic move swaps the package in one step, so the app never reads a half-written
			// zip.
			Files.move(tmp.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			start();
			assertNull(AppHost.dialog());
		} finally {
			// Restores the unmodified copy even when an assertion fails, so later tests see the
			// package as copied from target/assets.
			Files.copy(other.toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Files.move(tmp.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		}
	}

	@Test
	public void eachDialogsButtonsActWithTheirOwnEntry() throws Exception {
		Application app = AppHost.prepare();
		AppHost.grantStorage();
		// installPackage copies the package only when it is missing, so the installed version is
		// whatever is already there.
		AppHost.installPackage();
		// Entry A (301) and C (302) are expected to show; B at version 110 is expected to produce
		// no dialog, leaving two.
		JSONArray data = new JSONArray().put(new JSONObject().put("title", "常驻公告").put("message", RESIDENT))
				.put(entry("A", 301, "按钮1", "QQ群 8848-2024", "群号已复制"))
				.put(entry("B", 110, "按钮1", "QQ群 1111-0000", "旧群号已复制"))
				.put(entry("C", 302, "按钮3", "", ""));
		byte[] feed = new JSONObject().put("data", data).toString().getBytes("UTF-8");
		// Port 0 lets the system choose a free port; every path gets the same feed.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, feed.length);
			x.getResponseBody().write(feed);
			x.close();
		});
		server.start();
		try {
			app.getSharedPreferences("set", 0).edit().putString("公告地址", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
			start();
		} finally {
			server.stop(0);
		}
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		// Dialogs are listed in the order shown: A first, then C.
		assertEquals(2, shown.size());
		AlertDialog a = (AlertDialog) shown.get(0), c = (AlertDialog) shown.get(1);
		assertTrue(AppHost.texts(c.getWindow().getDecorView()).contains("C"));
		// C defines only 按钮3, so its neutral button, which carries 按钮1 as entry A shows, must not
		// be visible.
		assertTrue(c.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() != android.view.View.VISIBLE);
		// A's button must act on A's own value, not on B's, which uses the same button key.
		a.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("QQ群 8848-2024", ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText());
		assertEquals("群号已复制", AppHost.toast());
	}

	@Test
	public void aRequestSentTwiceKeepsItsQuery() throws Exception {
		Application app = AppHost.prepare();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			// The server echoes the raw query; String.valueOf turns a missing query into the text
			// null.
			byte[] q = String.valueOf(x.getRequestURI().getRawQuery()).getBytes("UTF-8");
			x.sendResponseHeaders(200, q.length);
			x.getResponseBody().write(q);
			x.close();
		});
		server.start();
		List<String> got = new java.util.ArrayList<>();
		try {
			com.http.HttpData hd = new com.http.HttpData();
			hd.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			hd.setParam("q=1");
			for (int i = 1; i <= 2; i++) {
				// The same HttpData is sent twice, each send waiting up to 5 s for its answer
				// before the next.
				com.http.HttpRequest.send(app, hd, got::add);
				final int n = i;
				assertTrue(AppHost.idleUntil(() -> got.size() == n, 5000));
			}
		} finally {
			server.stop(0);
		}
		// The server sends no newline, so the trailing one is added on the receiving side; a
		// second send that appended the parameter again would echo something other than q=1.
		assertEquals(List.of("q=1\n", "q=1\n"), got);
	}

	/** A shown update entry of the given version with one enabled button that copies and toasts. */
	private static JSONObject entry(String title, int version, String button, String copy, String toast) throws Exception {
		// The button object copies the given text and toasts the given message.
		JSONObject b = new JSONObject().put("启用", true).put("名称", "复制群号").put("复制", copy).put("提示", toast);
		// The message is itself a JSON object serialised to a string, holding the enable flag,
		// version, content and the button under the given key.
		return new JSONObject().put("title", title).put("message",
				new JSONObject().put("启用", true).put("版本", version).put("内容", title).put(button, b).toString());
	}

	/** Starts the home screen and waits until the announcements (resident text first) are in. */
	private static MainActivity start() {
		// setup runs the activity through create, start and resume, which starts the announcement
		// request.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView text = a.findViewById(R.id.activitymainTextView1);
		// The current text is the failure message, so a timeout shows what did arrive.
		assertTrue(text.getText().toString(), AppHost.idleUntil(() -> text.getText().toString().contains(RESIDENT), 10000));
		// The instructions must stay on screen alongside the announcements.
		assertTrue(text.getText().toString().contains("选择文件"));
		return a;
	}
}
