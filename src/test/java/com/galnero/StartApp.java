package com.galnero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.welrelio.CodeIde;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (not one of the tests): mvn -q test -Dtest=StartApp [-Dfile=/path/unit.ini]
 * launches Main and MainActivity under Robolectric with the stand-ins running, prints the screen and
 * writes target/screen-main.png; given a file it opens it as "open with" does and shows the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppHost.prepare();
		AppHost.grantStorage();
		AppHost.bindDownloader();
		String file = System.getProperty("file", "");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (!file.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile()));
		}
		Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		AppHost.idleUntil(() -> false, 1500);
		show(main, "screen-main");
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(CodeIde.class.getName())) {
			Activity editor = Robolectric.buildActivity(CodeIde.class, next).setup().get();
			AppHost.idleUntil(() -> false, 800);
			show(editor, "screen-editor");
		}
	}

	private static void show(Activity a, String name) throws Exception {
		System.out.println("==== " + a.getClass().getSimpleName() + ": " + a.getTitle());
		System.out.print(AppHost.texts(a.getWindow().getDecorView()));
		Dialog d = AppHost.dialog();
		if (d != null && d.isShowing()) {
			System.out.println("---- dialog");
			System.out.print(AppHost.texts(d.getWindow().getDecorView()));
		}
		if (AppHost.toast() != null) {
			System.out.println("---- toast: " + AppHost.toast());
		}
		System.out.println("PNG: " + AppHost.png(a.getWindow().getDecorView(), name));
	}
}
