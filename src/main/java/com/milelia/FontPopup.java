/*
 * Edits one string in the "set" preferences through a text field and two buttons: the first button
 * stores an empty string and the second stores the field's text, and both then dismiss the popup.
 * The constructor only inflates the layout and keeps its arguments. init runs from onShowing on
 * every show, so the window options, the button handlers and the field are rebuilt each time from
 * the value stored at that moment. Closing by an outside tap or by back writes nothing.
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

public class FontPopup extends BasePopupWindow {
	Context mContext;
	SharedPreferences sp;
	View view;
	TextView titleView;
	Button bt1,bt2;
	LinearLayout main;
	String title;
	String spName;
	String defValue; 
	public FontPopup(Context context,String t,String name,String str) {
		super(context);
		setContentView(view=createPopupById(R.layout.fontpopup));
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
		bt1=findViewById(R.id.popupeditButton1);
		bt2=findViewById(R.id.popupeditButton2);
		main=findViewById(R.id.popupeditLinearLayout1);
		// Because init repeats on every show, clearing the container first keeps exactly one field
		// in it.
		main.removeAllViews();
		titleView.setText(title);
		final EditText et=new EditText(mContext);
		et.setHint("文件路径");
		main.addView(et);
		// This label replaces any text the layout gives bt1.
		bt1.setText("系统默认字体");
		// Once bt1 has stored "", this shows an empty field and not defValue, because the key now
		// exists.
		et.setText(sp.getString(spName,defValue));
		bt1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				// Stores "" instead of removing the key, so later reads return "" rather than the
				// defValue default.
				sp.edit().putString(spName,"").commit();
				dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				// The text is stored exactly as typed, with no trimming and no check that it names
				// an existing file.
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
