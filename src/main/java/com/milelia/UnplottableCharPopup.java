/*
 * Shows a centred dialog with five checkboxes and stores their states as one int bitmask in the
 * "set" SharedPreferences. On every show, onShowing calls init. init configures the window,
 * rebuilds the checkboxes and checks each one whose bit is set in the stored value, which defaults
 * to 0. It also installs a confirm listener that rebuilds the mask from the boxes, commits it and
 * dismisses. Bits 0x1, 0x2, 0x4, 0x8 and 0x10 belong to c1 through c5 in that order.
 */
package com.milelia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnero.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class UnplottableCharPopup extends BasePopupWindow {
    View view;
	LinearLayout main;
	TextView titleView;
    Button confirmButton;
    Context mContext;
	SharedPreferences prefs;

	@Override
	public void onShowing() {
		super.onShowing();
		init();
	}
	
    public UnplottableCharPopup(Context context) {
		super(context);
        view = createPopupById(R.layout.popup_edit);
        setContentView(view);
		this.mContext = context;
    }
	
	public void init(){
		// The prefs object is fetched lazily on the first show and reused after that.
		if(prefs==null)prefs = mContext.getSharedPreferences("set",Context.MODE_PRIVATE);

		this.setWidthAsAnchorView(false);
		this.setHeightAsAnchorView(false);
		this.setFitSize(false);
		this.setBackgroundColor(Color.parseColor("#30000000"));
		this.setBlurBackgroundEnable(false);
		this.setPopupGravity(Gravity.CENTER);
		this.setClipChildren(false);
		this.setKeyboardAdaptive(false);
		this.setKeyboardGravity(Gravity.BOTTOM);
		// A tap outside or a back press dismisses the popup without saving.
		this.setOutSideDismiss(true);
		this.setOutSideTouchable(false);
		this.setBackPressEnable(true);
		this.setTouchable(true);
		this.setPriority(Priority.NORMAL);

		titleView = findViewById(R.id.popupeditTextView1);
		confirmButton = findViewById(R.id.popupeditButton1);
		main = findViewById(R.id.popupeditLinearLayout1);

		// Clears the boxes from the previous show so that repeated shows don't stack duplicates.
		main.removeAllViews();
		main.setGravity(Gravity.CENTER);
		titleView.setText("\u7ed8\u5236\u4e0d\u53ef\u6253\u5370\u5b57\u7b26");

		final CheckBox c1 = new CheckBox(mContext);
		final CheckBox c2 = new CheckBox(mContext);
		final CheckBox c3 = new CheckBox(mContext);
		final CheckBox c4 = new CheckBox(mContext);
		final CheckBox c5 = new CheckBox(mContext);
		
		main.addView(c1);
		main.addView(c2);
		main.addView(c3);
		main.addView(c4);
		main.addView(c5);
		
		// Hints serve as the checkbox labels; the boxes have no text set.
		c1.setHint("LEADING");
		c2.setHint("INNER");
		c3.setHint("TRAILING");
		c4.setHint("EMPTY LINE");
		c5.setHint("LINE BREAKS");
		
		main.setPadding(10,10,10,10);
		
		// For example, a stored 0x5 (0x1|0x4) checks only LEADING and TRAILING.
		int items = prefs.getInt("\u4e0d\u53ef\u6253\u5370\u5b57\u7b26", 0);
		if((items&0x1)==0x1){
			c1.setChecked(true);
		}
		if((items&0x2)==0x2){
			c2.setChecked(true);
		}
		if((items&0x4)==0x4){
			c3.setChecked(true);
		}
		if((items&0x8)==0x8){
			c4.setChecked(true);
		}
		if((items&0x10)==0x10){
			c5.setChecked(true);
		}
		// 保存按钮设置点击事件
		confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mask starts at 0, so an unchecked box clears its bit. With c2 and c5
					// checked it becomes 0x2|0x10 = 0x12 (18).
					int mask = 0;
					if(c1.isChecked()){
						 mask = mask | 0x1;
					}
					if(c2.isChecked()){
						mask = mask | 0x2;
					}
					if(c3.isChecked()){
						mask = mask | 0x4;
					}
					if(c4.isChecked()){
						mask = mask | 0x8;
					}
					if(c5.isChecked()){
						mask = mask | 0x10;
					}
					// commit writes synchronously before dismiss. The key must match the one read
					// when the boxes are filled in init.
					prefs.edit().putInt("\u4e0d\u53ef\u6253\u5370\u5b57\u7b26", mask).commit();
					dismiss();
                }
            });
	}

	
	private boolean isNightModeActive() {
		return (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
			== Configuration.UI_MODE_NIGHT_YES;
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
