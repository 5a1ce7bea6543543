/*
 * Opens the about screen, taps each link row and checks the view intent it starts, then waits for
 * the eight thanks avatars to load. Each avatar must have a fully transparent top-left corner and
 * an exact opaque colour at its centre. Rows and the grid are found by walking the screen's view
 * nesting, so a layout change breaks the lookups before any assertion runs.
 */
package com.galnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J12: the about screen's links and the thanks avatars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {

	@Test
	public void linksOpenAndAvatarsLoadRounded() {
		// Sets up shared storage and the local servers before the activity starts.
		AppHost.prepare();
		About a = Robolectric.buildActivity(About.class).setup().get();
		ViewGroup main = a.findViewById(R.id.linear);
		String[][] links = {{"Q群", "https://group.example/join"}, {"频道", "https://channel.example/join"},
				{"反馈", "http://feedback.example/form"}};
		Map<String, View> rows = new HashMap<>();
		GridLayout grid = null;
		for (int i = 0; i < main.getChildCount(); i++) {
			View c = main.getChildAt(i);
			if (c instanceof CardView) {
				// The card's first child holds the avatar grid as its own first child; grid stays
				// null only if no card is a direct child of the list.
				grid = (GridLayout) ((ViewGroup) ((CardView) c).getChildAt(0)).getChildAt(0);
			} else if (c instanceof ViewGroup) {
				// Every other view group is taken as a link row, keyed by the text at child 1 and
				// then child 0; two rows with the same label would leave only the later one in the
				// map.
				rows.put(((TextView) ((ViewGroup) ((ViewGroup) c).getChildAt(1)).getChildAt(0)).getText().toString(), c);
			}
		}
		for (String[] link : links) {
			rows.get(link[0]).performClick();
			// getNextStartedActivity consumes the intent, so each pass reads only the one started
			// by its own click.
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(link[1], i.getDataString());
		}
		GridLayout avatars = grid;
		assertEquals(8, avatars.getChildCount());
		// Avatars are set after work posts back to the main looper, so it is idled in 20 ms steps
		// for up to 20 s until every ImageView has a drawable.
		assertTrue(AppHost.idleUntil(() -> {
			for (int i = 0; i < avatars.getChildCount(); i++) {
				if (((ImageView) avatars.getChildAt(i)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		}, 20000));
		for (int i = 0; i < avatars.getChildCount(); i++) {
			Bitmap b = ((BitmapDrawable) ((ImageView) avatars.getChildAt(i)).getDrawable()).getBitmap();
			// Shifting the ARGB pixel right by 24 keeps only its alpha; for example 0x00FFFFFF >>>
			// 24 is 0, while any opaque pixel gives 255.
			assertEquals(0, b.getPixel(0, 0) >>> 24);
			// The centre pixel must match this colour exactly, alpha included.
			assertEquals(0xFF3F7FBF, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
		}
	}
}
