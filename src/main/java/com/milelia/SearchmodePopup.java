/*
 * Lets the user choose between two keyword search modes and stores the choice as a boolean under
 * "提示方式" in the "set" shared preferences. Each showing runs init, which reuses the popup_edit
 * layout, empties its container and fills it with two new radio buttons checked from the stored
 * value. Their click listeners keep exactly one button checked. The bottom button saves the result
 * and dismisses, and closing the popup any other way saves nothing.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnero.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class SearchmodePopup extends BasePopupWindow
{
	TextView titleView;
	Button bt;
	LinearLayout main;
	View view;
	SharedPreferences sp;
	Context mContext;
	public SearchmodePopup(Context c)
	{
		super(c);
		view = createPopupById(R.layout.popup_edit);
		setContentView(view);
		mContext = c;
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
	// Views added by an earlier showing are removed first; without this, each reopening would
	// append another pair of radio buttons.
	main.removeAllViews();
	main.setGravity(Gravity.CENTER);
	//设置标题
	titleView.setText("关键词搜索模式");
	RadioButton r1 = new RadioButton(mContext);
	RadioButton r2 = new RadioButton(mContext);
	r1.setHint("精确搜索");
	r2.setHint("模糊搜索");
	main.addView(r1);
	main.addView(r2);
	main.setPadding(10,10,10,10);
	// A stored true checks the second button (模糊搜索); false, or no value yet, checks the first
	// (精确搜索).
	if(sp.getBoolean("提示方式", false))
	{
		r1.setChecked(false);
		r2.setChecked(true);
	}
	else
	{
		r1.setChecked(true);
		r2.setChecked(false);
	}
	// The two buttons are not in a RadioGroup, so these listeners clear the other button
	// themselves to keep the pair exclusive.
	r1.setOnClickListener(new View.OnClickListener()
	{
		public void onClick(View p1)
		{
			if(r1.isChecked()==true)
			{
				r1.setChecked(true);
				r2.setChecked(false);
			}else
			{
				r1.setChecked(false);
				r2.setChecked(true);
			}
		}
	});
	r2.setOnClickListener(new View.OnClickListener()
	{
		public void onClick(View p1)
		{
			if(r2.isChecked()==true)
			{
				r1.setChecked(false);
				r2.setChecked(true);
			}else
			{
				r1.setChecked(true);
				r2.setChecked(false);
			}
		}
	});
//设置底部按钮效果
	bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1)
			{
				// Matches the mapping used when loading: first button checked stores false, second
				// stores true; commit writes synchronously before the popup closes.
				if(r1.isChecked())
				{
					sp.edit().putBoolean("提示方式",false).commit();
				}
				else
				{
					sp.edit().putBoolean("提示方式",true).commit();
				}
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
