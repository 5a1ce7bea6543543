/*
 * Shows a bitmap centered in a popup over a dimmed, translucent background, scaling in and out
 * from the center. Each showing calls init, which applies the window settings, puts the bitmap in
 * the image view and picks the card colour from the system night mode. Taps on the image or the
 * card flip a shared isblack flag that swaps the card between white and grey. A tap on the outer
 * layout dismisses the popup.
 */
package com.milelia;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.galnero.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class PicPopup extends BasePopupWindow
{
	ImageView img;
	CardView cardView;
	LinearLayout linearlayout;
	Bitmap bitmap;
	View view;
	Context mContext;
	/**
	 * Records which of the two card colours is showing; both click listeners and the night-mode
	 * check in init read and write it, so they stay in step.
	 */
	boolean isblack=false;
	  public PicPopup(Context c,Bitmap b)
	  {
		  super(c);
		  view = createPopupById(R.layout.popup_pic);
		    setContentView(view);
		  mContext=c;
		  // The bitmap is only kept here; it is bound to the image view in init, once the popup is
		  // showing.
		  bitmap=b;
	  }
	  //显示方式
@Override
public void onShowing()
{
	super.onShowing();
    // Because init runs on every showing, night mode is read again each time, so a reopened popup
    // starts from the current theme and not from the last tap.
    init();
}

public void init()//设置作用效果
{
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
	//设置点击外部部分可以触屏
	setOutSideTouchable(true);
	//设置可以返回删除
	setBackPressEnable(true);
	//设置窗口可以触屏
	setTouchable(true);
	//设置窗口最高优先级
	setPriority(Priority.HIGH);
	//使用id获取窗口组件
	img=findViewById(R.id.pic);
	cardView=findViewById(R.id.cardview);
	linearlayout=findViewById(R.id.linear);
	img.setImageBitmap(bitmap);
	img.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View p1)
			{
				// Same toggle as the card listener below, so tapping either the picture or its
				// card switches between white and grey.
				if(isblack==true)
				{
					isblack=false;
					cardView.setCardBackgroundColor(Color.WHITE);
				}
				else
				{
					isblack=true;
					cardView.setCardBackgroundColor(Color.parseColor("#888888"));
				}
			}
		});
	cardView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View p1)
			{
				if(isblack==true)
				{
					isblack=false;
					cardView.setCardBackgroundColor(Color.WHITE);
				}
				else
				{
					isblack=true;
					cardView.setCardBackgroundColor(Color.parseColor("#888888"));
				}
			}
		});
	// The outer layout fills the area around the card, so a tap that misses the card and the
	// picture closes the popup.
	linearlayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View p1)
			{
				dismiss();
			}
		});
	// Night mode starts the card grey and sets isblack, so the next tap turns it white; otherwise
	// it starts white.
	if(isNightModeActive())
	{
		isblack=true;
		cardView.setCardBackgroundColor(Color.parseColor("#888888"));
	}
	else
	{
		isblack=false;
		cardView.setCardBackgroundColor(Color.WHITE);
	}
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
