/*
 * Builds an "about" screen entirely in code. onCreate sets a base layout and makes the toolbar's
 * up arrow finish the activity. It then appends section headers, tappable link rows and a card
 * holding a grid of rounded avatar images to the vertical container `main`. Text, Linear and Grid
 * each add their view to `main` at once, so the order on screen follows the order of the calls.
 * Linear returns a Row so the caller can attach a click listener that opens a URL with an
 * ACTION_VIEW intent. Img only builds an image; the caller must add it to the grid that Grid
 * returned.
 */
package com.galnero;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.welrelio.ViewUtil;

public class About extends AppCompatActivity {
	MaterialToolbar toolbar;
	AppBarLayout appbar;
	LinearLayout main;
	/**
	 * Shared height passed to ViewUtil.setLayoutParams for header texts, link rows and each row's
	 * inner column, so all of them line up at the same height.
	 */
	int height = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		toolbar = findViewById(R.id.toolbar);
		appbar = findViewById(R.id.appbar);
		main = findViewById(R.id.linear);

		// This must run before getSupportActionBar, which returns null when no action bar is set,
		// so the next call would throw.
		setSupportActionBar(toolbar);
		setTitle("\u5173\u4e8e");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					About.this.finish();
		  		}
			});
			
		Text("\u793e\u533a");
		// The URL shown as the row's hint and the URL opened on tap are separate literals, so
		// changing a link means editing both.
		Linear("Q\u7fa4", "https://group.example/join").container.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// This is an implicit intent; startActivity throws ActivityNotFoundException
					// if no installed app can handle ACTION_VIEW for the URI.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://group.example/join"));
					About.this.startActivity(intent);
				}
			});
		Linear("\u9891\u9053", "https://channel.example/join").container.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://channel.example/join"));
					About.this.startActivity(intent);
				}
			});
		Text("\u5efa\u8bae\u4e0e\u53cd\u9988");
		Linear("\u53cd\u9988", "http://feedback.example/form").container.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://feedback.example/form"));
					About.this.startActivity(intent);
				}
			});
		Text("\u9e23\u8c22");
		{
			GridLayout grid = Grid();
			grid.addView(Img("https://images.example/avatar1.jpg"));
			grid.addView(Img(qqAvatarUrl("100000001")));
			grid.addView(Img(qqAvatarUrl("100000002")));
			grid.addView(Img(qqAvatarUrl("100000003")));
			grid.addView(Img("https://images.example/avatar2.jpg"));
			grid.addView(Img(qqAvatarUrl("100000004")));
			grid.addView(Img(qqAvatarUrl("100000005")));
			grid.addView(Img(qqAvatarUrl("100000006")));
		}
		
		
	}
	private Row Linear(String title, String tip){
		// getLinear builds the views, and this method adds padding and the press feedback, then
		// attaches the row to `main`.
		Row row = getLinear(title,tip);
		LinearLayout l = row.container;
		l.setPadding(30, 0, 30, 0);
		Animation(l);
		main.addView(l);
		return row;
	}
	private ImageView Img(String url){
		ImageView mImageView = new ImageView(this);
		// Glide loads asynchronously, so the ImageView is returned empty and is filled, with
		// RoundCornerTransformation(30) applied, once the image arrives.
		Glide.with(this).load(url).transforms(
			new RoundCornerTransformation(30)
		).into(mImageView);
        GridLayout.LayoutParams mLayoutParams = new GridLayout.LayoutParams();
		// An UNDEFINED start lets GridLayout put each image in the next free cell, and a span of 1
		// with weight 1f shares spare width equally, so the avatars spread across the row.
		mLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
		mLayoutParams.height = 100;
		mLayoutParams.width = 100;
		mLayoutParams.setMargins(0, 10, 0, 10);
		mImageView.setLayoutParams(mLayoutParams);
		return mImageView;
	}
	private GridLayout Grid(){
		// The views nest as card, then centred LinearLayout, then GridLayout. The card goes into
		// `main` right away, so later Text or Linear calls appear below it.
		CardView c = new CardView(this);
		c.setCardElevation(10f);
		c.setRadius(30);
		ViewUtil.setLayoutParams(this,c,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,0, new int[]{30,0,30,30});
		LinearLayout m = new LinearLayout(this);
		ViewUtil.setLayoutParams(this,m,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,0, new int[]{0,30,0,30});
		m.setGravity(Gravity.CENTER);
        GridLayout grid = new GridLayout(this);
		ViewUtil.setLayoutParams(this,grid,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,0, null);
        grid.setColumnCount(6);
        grid.setRowCount(6);
		c.addView(m);
		m.addView(grid);
		main.addView(c);
		return grid;
	}
	private void Text(String text){
		TextView t = new TextView(this);
		// The colour is parsed as ARGB with alpha 0xaa, so header text is drawn partly
		// transparent.
		t.setTextColor(Color.parseColor("#aa000050"));
		t.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		ViewUtil.setLayoutParams(this,t,LinearLayout.LayoutParams.MATCH_PARENT,height,0 ,null);
		t.setPadding(30, 0, 30, 0);
		t.setText(text);
		main.addView(t);
	}
	private Row getLinear(String title1,String text){
		// The horizontal row holds the ic_web icon, then a vertical column with the title above
		// the tip. Bottom gravity on the title and top gravity on the tip make the two lines meet
		// at the middle of the row.
		LinearLayout m = new LinearLayout(this);
		m.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		m.setOrientation(LinearLayout.HORIZONTAL);
		ViewUtil.setLayoutParams(this, m, LinearLayout.LayoutParams.MATCH_PARENT, height, 0, new int[]{0, 0, 0, 10});

		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		ViewUtil.setLayoutParams(this, l, LinearLayout.LayoutParams.MATCH_PARENT, height, 0, new int[]{0, 0, 0, 0});
		l.setBackgroundColor(Color.parseColor("#00000000"));

		TextView title = new TextView(this);
		title.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		title.setTextSize(14);
		title.setTextColor(Color.parseColor("#000000"));
		title.setText(title1);

		TextView tip = new TextView(this);
		tip.setGravity(Gravity.LEFT | Gravity.TOP);
		tip.setTextSize(12);
		tip.setTextColor(Color.parseColor("#333333"));
		// The tip is set as a hint, not as text, so it draws in the hint colour and
		// Row.tip.getText() stays empty.
		tip.setHint(text);

		ViewUtil.setLayoutParams(this, title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1, null);
		ViewUtil.setLayoutParams(this, tip, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1, null);

		l.addView(title);
		l.addView(tip);

		ImageView img = new ImageView(this);
		img.setImageResource(R.drawable.ic_web);
		ViewUtil.setLayoutParams(this, img, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, new int[]{10, 0, 30, 0});
		m.addView(img);
		m.addView(l);
		
		return new Row(m, title, tip);
	}
	private void Animation(View view) {
		// This resolves the theme's selectableItemBackground, with references resolved, into a
		// resource id, so the row shows the platform's press highlight.
		TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
		view.setBackgroundResource(typedValue.resourceId);
	}
	/**
	 * An inner, non-static holder that returns a row's container and its two text views together,
	 * so callers can set listeners or change text later.
	 */
	public class Row{
		LinearLayout container;
		TextView title;
		TextView tip;
		public Row(LinearLayout l, TextView t, TextView t2){
			container = l;title = t;tip = t2;
		}
	}
	/**
	 * The number is put into a fixed avatar-URL template as the nk query value, with size
	 * parameter s=640.
	 */
	private String qqAvatarUrl(String qqNumber){
		return "https://q1.qlogo.cn/g?b=qq&nk=" + qqNumber + "&s=640";
	}

}
