/*
 * Edits one string preference through a text field and a save button. The constructor only
 * inflates the layout and stores its arguments. init runs from onShowing on every show: it opens
 * the preferences once, sets the window options and rebuilds the field from the value stored at
 * that moment. Only the save button writes, so closing by an outside tap or by back leaves the
 * stored value unchanged.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnero.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

/**
 * Popup with one text field that edits a single string in the "set" preferences under the key
 * spName. It shows defValue when nothing is stored.
 */
public class EditPopup extends BasePopupWindow {
	Context mContext;
	SharedPreferences sp;
	View view;
	TextView titleView;
	Button bt;
	LinearLayout main;
	String title;
	String spName;
	String defValue; 
	public EditPopup(Context context,String t,String name,String str) {
		super(context);
		setContentView(view=createPopupById(R.layout.popup_edit));
		mContext=context;
		title=t;
		spName=name;
		defValue=str;
	}
	public void init(){
		if(sp==null){
		    sp=mContext.getSharedPreferences("set",Context.MODE_PRIVATE);
		}
		setWidthAsAnchorView(false);
		setHeightAsAnchorView(false);
		setFitSize(false);
		// Black at alpha 0x30, which is 48 of 255 or about 19%, dims the screen behind the popup.
		setBackgroundColor(Color.parseColor("#30000000"));
		setBlurBackgroundEnable(false);
		setPopupGravity(Gravity.CENTER);
		setClipChildren(false);
		setKeyboardAdaptive(false);
		setKeyboardGravity(Gravity.BOTTOM);
		setOutSideDismiss(true);
		setOutSideTouchable(false);
		setBackPressEnable(true);
		setTouchable(true);
		setPriority(Priority.NORMAL);
		titleView=findViewById(R.id.popupeditTextView1);
		bt=findViewById(R.id.popupeditButton1);
		main=findViewById(R.id.popupeditLinearLayout1);
		// Needed because init runs on each show; without it every reopening would add another
		// field below the old one.
		main.removeAllViews();
		titleView.setText(title);
		final EditText et=new EditText(mContext);
		main.addView(et);
		et.setText(sp.getString(spName,defValue));
		bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				// commit writes to disk synchronously before dismissing, and whatever is typed,
				// even an empty string, replaces the stored value.
				sp.edit().putString(spName,et.getText().toString()).commit();
				dismiss();
			}
		});
	}
	@Override
	public void onShowing(){
		super.onShowing();
	    init();
	}
	private boolean isNightModeActive() {
		return (mContext.getResources().getConfiguration().uiMode
			& Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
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
