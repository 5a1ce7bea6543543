package com.galnero;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import io.github.rosemoe.sora.widget.CodeEditor;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** What the device and the user give the app: the stand-in servers, storage access, services. */
public final class AppHost {
	public static final String ZIP = "/storage/emulated/0/GalneRo/1.15配置包.zip";

	private AppHost() {
	}

	/** Starts the stand-in servers and points the announcement setting at this machine. */
	public static Application prepare() {
		Application app = RuntimeEnvironment.getApplication();
		// The device's shared storage, where the app keeps its config folder.
		ShadowEnvironment.addExternalDir("emulated/0");
		// Free space on it (Robolectric reports none), which FileDownloader checks before writing.
		ShadowStatFs.registerStats("/storage/emulated/0", 1 << 20, 1 << 19, 1 << 19);
		StandInServer.start(new File("."));
		app.getSharedPreferences("set", 0).edit().putString("公告地址", "http://127.0.0.1:2333/api.php").commit();
		return app;
	}

	/** Puts the config package where the app exports it, if it isn't there yet. */
	public static void installPackage() throws java.io.IOException {
		File zip = new File(ZIP);
		if (!zip.isFile()) {
			zip.getParentFile().mkdirs();
			java.nio.file.Files.copy(new File("target/assets/1.15.zip").toPath(), zip.toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** All-files access, as the user grants it on the settings screen. */
	public static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Binds FileDownloader's services as Android would. */
	public static void bindDownloader() {
		Application app = RuntimeEnvironment.getApplication();
		for (Class<? extends Service> c : java.util.List.of(FileDownloadService.SeparateProcessService.class,
				FileDownloadService.SharedMainProcessService.class)) {
			Service s = Robolectric.buildService(c).create().get();
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c), s.onBind(new Intent(app, c)));
		}
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	public static boolean idleUntil(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Every text a view tree shows, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof CodeEditor) {
			sb.append(((CodeEditor) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Text of the last toast (mToast shows a custom view), or null. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(t.getView()).trim();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Draws a view into a PNG under target/ (needs @GraphicsMode(NATIVE)). */
	public static File png(View v, String name) throws Exception {
		int w = v.getWidth() > 0 ? v.getWidth() : 1080, h = v.getHeight() > 0 ? v.getHeight() : 1920;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		v.draw(c);
		File f = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsoluteFile();
	}
}
