/*
 * A blocking loading overlay. The constructor inflates popup_loading and applies init once, giving
 * a centred popup at HIGH priority over a light dimmed background. Outside touches and the back
 * key do not close it, so it stays up until code calls dismiss(). It scales in and out from the
 * centre.
 */
package com.milelia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.galnero.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class loadingPopup extends BasePopupWindow {
    View view;

    public loadingPopup(Context context) {
		super(context);
        view = createPopupById(R.layout.popup_loading);
        setContentView(view);
		init();
    }
	public void init(){
		this.setWidthAsAnchorView(false);
		this.setHeightAsAnchorView(false);
		this.setFitSize(false);
		this.setBackgroundColor(Color.parseColor("#10000000"));
		this.setBlurBackgroundEnable(false);
		this.setPopupGravity(Gravity.CENTER);
		this.setClipChildren(false);
		this.setKeyboardAdaptive(false);
		this.setKeyboardGravity(Gravity.BOTTOM);
		// With outside dismiss and back press both off, the user cannot cancel the overlay;
		// whoever shows it must dismiss it.
		this.setOutSideDismiss(false);
		this.setOutSideTouchable(false);
		this.setBackPressEnable(false);
		this.setTouchable(true);
		// HIGH priority, against the NORMAL used by UnplottableCharPopup, lets the library rank
		// this popup above normal ones.
		this.setPriority(Priority.HIGH);
	}
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
			.withScale(ScaleConfig.CENTER)
			.toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
			.withScale(ScaleConfig.CENTER)
			.toDismiss();
    }
}
