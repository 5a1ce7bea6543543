/*
 * Runs on each global layout pass while registered, measures the gap below the visible frame, and
 * calls back only when the open state or keyboard height changes.
 */
package com.galnero;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Watches the window's layout and reports when the soft keyboard opens, closes or changes height.
 */
public class IME implements ViewTreeObserver.OnGlobalLayoutListener {
	private final Window window;
	private final onIME onime;
	private boolean isOpen = false;
	private int keyboardHeight = 0;

	public IME(Window window, onIME onime) {
		this.window = window;
		this.onime = onime;
	}

	@Override
	public void onGlobalLayout() {
		View decorView = window.getDecorView();
		Rect rect = new Rect();
		decorView.getWindowVisibleDisplayFrame(rect);
		int screenHeight = decorView.getRootView().getHeight();
		//可见区域以下的部分 超过屏幕1/4视为键盘
		int height = screenHeight - rect.bottom;
		// With a 2400 px root and a visible bottom of 1500, the 900 px gap exceeds 600, so the
		// keyboard is open; a small gap such as a navigation bar is reported as height 0.
		boolean open = height > screenHeight / 4;
		if (!open) {
			height = 0;
		}
		if (open != isOpen || height != keyboardHeight) {
			isOpen = open;
			keyboardHeight = height;
			onime.result(open, screenHeight, height);
		}
	}

	public interface onIME {
		void result(boolean isOpen, int screenHeight, int keyboardHeight);
	}
}
