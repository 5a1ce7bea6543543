/*
 * Shows a centred popup that lists each top-level field of a JSON object string as a bold key
 * followed by its grey value, or a fixed message when the string is empty. The constructor
 * inflates the layout, stores the context and string, and then calls init, so the content is built
 * once per instance and not again on each show. JsonView turns the string into a column of text
 * rows, and both show and dismiss scale from the centre.
 */
package com.milelia;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrelio.ViewUtil;
import com.galnero.R;

import java.util.Iterator;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class DetailsPopup extends BasePopupWindow {

	Context mContext;
	View view;
	String json;
	LinearLayout main;
	TextView t;
	/**
	 * j must not be null, because init calls equals on it; pass "" to get the message instead of
	 * rows.
	 */
	public DetailsPopup(Context context,String j) {
		super(context);
		setContentView(view=createPopupById(R.layout.detailspopup));
		mContext=context;
		json=j;
		init();
	}
	public void init(){
		setWidthAsAnchorView(false);
		setHeightAsAnchorView(false);
		setFitSize(false);
		setBackgroundColor(Color.parseColor("#00000000"));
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
		t=findViewById(R.id.detailpopupTextView1);
		main=findViewById(R.id.detailpopupLinearLayout1);
		// Text that is not valid JSON still goes to JsonView, which returns an empty column, so
		// the popup shows no rows and the message is not set either.
		if(json.equals("")){
			t.setText("未搜索到结果");
		}else{
			main.addView(JsonView(json));
		}
	}

	/**
	 * Null content returns a bare layout with no orientation or params. A parse error is swallowed
	 * and leaves the column empty, since the JSONObject constructor throws before any row is
	 * added.
	 */
	public View JsonView(String content){
		LinearLayout linear = new LinearLayout(mContext);

		if(content == null){
			return linear;
		}

		linear.setOrientation(LinearLayout.VERTICAL);
		ViewUtil.setLayoutParams(mContext, linear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, null);

		try{
			JSONObject json = new JSONObject(content);
			Iterator<String> keys = json.keys();
			while(keys.hasNext()){
				String key = keys.next();

				if(key != null){
					TextView t = new TextView(mContext);
					t.setPadding(0,10,0,10);
					String color = "#000000";
					if(isNightModeActive())color="#ffffff";
					// For key "name" and value "Tom" the row reads a bold "name：" in black, or
					// white in night mode, followed by "Tom" in #AAAAAA.
					t.setText(Html.fromHtml("<b><font color='" + color + "'>" + key + "：</font></b><font color='#AAAAAA'>" + json.optString(key,"")+"</font>"));
					Linkify.addLinks(t, Linkify.WEB_URLS);
					// Linkify only adds the URL spans; without this movement method, taps on them
					// would not open the links.
					t.setMovementMethod(LinkMovementMethod.getInstance());
					linear.addView(t);
				}
			}
		}catch(Exception e){}
		return linear;
	}
	/**
	 * Masks uiMode down to its night bits, so an undefined night setting counts as day.
	 */
	private boolean isNightModeActive() {
		return (mContext.getResources().getConfiguration().uiMode
			& Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	@Override
	protected Animation onCreateShowAnimation(){
		return AnimationHelper.asAnimation() 
            .withScale(ScaleConfig.CENTER) 
            .toShow(); 
	}

	@Override
	protected Animation onCreateDismissAnimation(){
		return AnimationHelper.asAnimation() 
            .withScale(ScaleConfig.CENTER) 
            .toDismiss();
	}

}
