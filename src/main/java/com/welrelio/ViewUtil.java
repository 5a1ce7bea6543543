/*
 * Static, stateless layout and drawable helpers that read the display metrics or the theme from
 * the context passed in. They convert dp sizes into LinearLayout params, convert between dp and px
 * with rounding, and tint an icon with the theme's control colour.
 */
package com.welrelio;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class ViewUtil {
	/**
	 * width and height are in dp unless they are MATCH_PARENT or WRAP_CONTENT. A weight is set
	 * only when it is above zero. If m is given it needs at least four entries, which are used as
	 * left, top, right and bottom margins in raw pixels with no conversion.
	 */
	public static void setLayoutParams(Context context,View v,int width,int height,int weight,int[] m) {
		LinearLayout.LayoutParams params;
		int requestedWidth=width;
		int requestedHeight=height;
        // The sentinels are checked against the requested values because conversion changes them:
        // at density 2.0, MATCH_PARENT (-1) becomes -2, which would read as WRAP_CONTENT.
        width = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are passed through unconverted
    	if(requestedHeight==LinearLayout.LayoutParams.MATCH_PARENT){
        	height=LinearLayout.LayoutParams.MATCH_PARENT;
        }
        if(requestedHeight==LinearLayout.LayoutParams.WRAP_CONTENT){
        	height=LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if(requestedWidth==LinearLayout.LayoutParams.MATCH_PARENT){
        	width=LinearLayout.LayoutParams.MATCH_PARENT;
        }
        if(requestedWidth==LinearLayout.LayoutParams.WRAP_CONTENT){
        	width=LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    	params = new LinearLayout.LayoutParams(width,height);
		if(weight>0) {
			params.weight=weight;
		}
		if(m!=null) {
			params.setMargins(m[0],m[1],m[2],m[3]);
		}
		v.setLayoutParams(params);
	}
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
		// 1.5, 11 dp gives 16.5 + 0.5 = 17 px. Negative results are truncated toward zero instead.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 45 px at density 3.0 gives 15 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * alpha is 0 to 255. It is applied after the icon is tinted with the theme's
	 * colorControlNormal.
	 */
	public static Drawable setIconColor(Context context,int icon,int alpha){
        TypedValue typedValue=new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorControlNormal,typedValue,true);
        // A colour state list (as material themes give) resolves to its resource; take its default colour.
        int color=typedValue.resourceId != 0 ? context.getColor(typedValue.resourceId) : typedValue.data;
        // mutate gives this drawable its own state, so the filter and alpha set below do not
        // change other drawables loaded from the same resource.
        Drawable d=context.getResources().getDrawable(icon).mutate();
        // SRC_ATOP keeps the icon's own transparency and paints the colour only where the icon has
        // pixels.
        d.setColorFilter(color,PorterDuff.Mode.SRC_ATOP);
        d.setAlpha(alpha);
        return d;
	}
}
