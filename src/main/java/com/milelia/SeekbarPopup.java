/*
 * Edits a stored integer font size with a seek bar, reading and writing the key given to the
 * constructor in the "set" shared preferences. Each showing runs init, which clears the popup_edit
 * container, adds a label and a seek bar, and loads the stored size or the constructor default.
 * Moving the bar updates the label at once. The bottom button commits the chosen size and
 * dismisses, and closing any other way leaves the stored value as it was.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnero.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class SeekbarPopup extends BasePopupWindow
{
	TextView titleView;
	Button bt;
	LinearLayout main;
	View view;
	String title,spName;//设置窗口文字与sp键值
	SharedPreferences sp;
	Context mContext;
	int defValue;
	/**
	 * defaultSize is the size used when spName has no stored value.
	 */
	public SeekbarPopup(Context c,String t,String name,int defaultSize)
	{
		super(c);
		view = createPopupById(R.layout.popup_edit);
		setContentView(view);
		mContext = c;
		title=t;
		spName=name;
		// Used only when spName has no stored value yet.
		defValue=defaultSize;
	}
	//显示方式
@Override
public void onShowing()
{
	super.onShowing();
	init();
}

public void init()//设置作用效果
{
	// The preferences are fetched on the first showing and kept for later ones.
	if (sp == null) {
		sp = mContext.getSharedPreferences("set", Context.MODE_PRIVATE);
	}
	//设置宽度是否铺满整个内容
	setWidthAsAnchorView(false);
	setHeightAsAnchorView(false);
	//设置是否填满整个屏幕
	setFitSize(false);
	//设置背景为黑色
	setBackgroundColor(Color.parseColor("#30000000"));
	//设置背景模糊化
	setBlurBackgroundEnable(false);
	//设置弹出窗口的位置为中间
	setPopupGravity(Gravity.CENTER);
	//设置子窗口剪切成父窗口
	setClipChildren(false);
	//设置跟随键盘系统适应，使窗口处于键盘的上方
	setKeyboardAdaptive(false);
	//设置对齐方向为正在下方
	setKeyboardGravity(Gravity.BOTTOM);
	//设置点击外部窗口自动删除
	setOutSideDismiss(true);
	//设置点击外部部分是否可以触屏
	setOutSideTouchable(false);
	//设置可以返回删除
	setBackPressEnable(true);
	//设置窗口可以触屏
	setTouchable(true);
	//设置窗口普通优先级
	setPriority(Priority.NORMAL);
	//使用id获取窗口组件
	titleView = findViewById(R.id.popupeditTextView1);
	bt = findViewById(R.id.popupeditButton1);
	main = findViewById(R.id.popupeditLinearLayout1);
	// Clears the label and seek bar added by an earlier showing, so they do not pile up on
	// reopening.
	main.removeAllViews();
	main.setGravity(Gravity.CENTER);
	//设置标题
	titleView.setText(title);
	TextView textview=new TextView(mContext);
	SeekBar seekBar = new SeekBar(mContext);
	main.addView(textview);
	main.addView(seekBar);
	main.setPadding(10,10,10,10);
	// Progress 0 to 26 maps to sizes 8 to 34 by adding 8; for example, a stored 16 gives progress
	// 8 and the label 字体大小：16.
	seekBar.setMax(26);
	// A stored size below 8 gives a negative progress, which the seek bar clamps to 0, so it shows
	// as 8.
	seekBar.setProgress(sp.getInt(spName,defValue)-8);
	textview.setText("字体大小："+(seekBar.getProgress()+8));
	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar p1, int p2, boolean p3)
			{
				// Uses the same +8 offset as the save below, so the label always shows the size
				// that would be stored.
				textview.setText("字体大小："+(seekBar.getProgress()+8));
			}

			@Override
			public void onStartTrackingTouch(SeekBar p1)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar p1)
			{
			}
		});
//设置底部按钮效果
	bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1)
			{
				// Adding 8 turns progress back into a size, so the next showing maps it back to
				// the same position.
				sp.edit().putInt(spName,(seekBar.getProgress()+8)).commit();//修改sp
				dismiss();//删除窗口
			}	
		});
}
private boolean isNightModeActive()
{
	return (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
}

	@Override
	protected Animation onCreateShowAnimation()
	{

		return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
	}

	@Override
	protected Animation onCreateDismissAnimation()
	{
		return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
	}
	
}
