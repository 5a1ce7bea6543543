package com.galnero;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.welrelio.ColorTheme;
import com.welrelio.TextUtil;

import io.github.rosemoe.sora.widget.schemes.EditorColorScheme;
import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * One row per editor colour slot that ColorTheme sets, showing the colour in force for the current
 * mode: "暗N" at night, "亮N" by day, in the "color" preferences. A colour picked here is stored
 * under that key; CodeIde applies it when it restarts.
 */
public class ColorConfiguration extends AppCompatActivity {
	// ColorTheme's slots in its order; after the number, a short name and the sora 0.23.5
	// EditorColorScheme constant of that value (70 to 72 have none).
	static final String[] SLOTS = {"4 背景/WHOLE_BACKGROUND", "3 行号背景/LINE_NUMBER_BACKGROUND",
		"5 文本/TEXT_NORMAL", "21 关键字/KEYWORD", "26 标识符/IDENTIFIER_NAME", "25 变量/IDENTIFIER_VAR",
		"22 注释/COMMENT", "23 运算符/OPERATOR", "33 属性名/ATTRIBUTE_NAME", "34 属性值/ATTRIBUTE_VALUE",
		"24 字面量/LITERAL", "27 函数名/FUNCTION_NAME", "6 选中背景/SELECTED_TEXT_BACKGROUND",
		"30 选中文本/TEXT_SELECTED", "8 选择手柄/SELECTION_HANDLE", "7 光标/SELECTION_INSERT",
		"14 代码块线/BLOCK_LINE", "15 当前代码块线/BLOCK_LINE_CURRENT", "9 当前行/CURRENT_LINE",
		"1 行号分隔线/LINE_DIVIDER", "2 行号/LINE_NUMBER", "45 当前行号/LINE_NUMBER_CURRENT",
		"17 行号面板文本/LINE_NUMBER_PANEL_TEXT", "16 行号面板/LINE_NUMBER_PANEL",
		"12 滚动条按下/SCROLL_BAR_THUMB_PRESSED", "11 滚动条/SCROLL_BAR_THUMB", "13 滚动条轨道/SCROLL_BAR_TRACK",
		"41 括号高亮背景/HIGHLIGHTED_DELIMITERS_BACKGROUND", "39 括号高亮/HIGHLIGHTED_DELIMITERS_FOREGROUND",
		"40 括号下划线/HIGHLIGHTED_DELIMITERS_UNDERLINE", "20 补全窗口边角/COMPLETION_WND_CORNER",
		"19 补全窗口背景/COMPLETION_WND_BACKGROUND", "44 补全当前项/COMPLETION_WND_ITEM_CURRENT",
		"42 补全主文本/COMPLETION_WND_TEXT_PRIMARY", "43 补全次文本/COMPLETION_WND_TEXT_SECONDARY",
		"31 不可见字符/NON_PRINTABLE_CHAR", "70 无对应常量", "71 无对应常量", "72 无对应常量",
		"28 注解/ANNOTATION", "52 函数字符描边/FUNCTION_CHAR_BACKGROUND_STROKE", "58 签名文本/SIGNATURE_TEXT_NORMAL",
		"38 侧边代码块线/SIDE_BLOCK_LINE", "29 匹配文本背景/MATCHED_TEXT_BACKGROUND", "18 代码块标签/LINE_BLOCK_LABEL",
		"51 硬换行标记/HARD_WRAP_MARKER", "56 诊断提示操作/DIAGNOSTIC_TOOLTIP_ACTION"};
	MaterialToolbar toolbar;
	AppBarLayout appbar;
	LinearLayout panel;
	SharedPreferences sp;
	boolean night;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_color_configuration);
		toolbar = findViewById(R.id.toolbar);
		appbar = findViewById(R.id.appbar);
		panel = findViewById(R.id.color_panel);

		setSupportActionBar(toolbar);
		setTitle("配色方案");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorConfiguration.this.finish();
			}
		});

		sp = getSharedPreferences("color", MODE_PRIVATE);
		night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
		// ColorTheme fills a fresh scheme with the stored colours, or its defaults where none is stored.
		EditorColorScheme scheme = new EditorColorScheme();
		if (night) {
			ColorTheme.setDarkTheme(scheme, this);
		} else {
			ColorTheme.setBrightTheme(scheme, this);
		}
		for (String s : SLOTS) {
			int slot = Integer.parseInt(s.substring(0, s.indexOf(' ')));
			// The day theme has no 39 and 40.
			if (!night && (slot == 39 || slot == 40)) {
				continue;
			}
			Item(s, (night ? "暗" : "亮") + slot, scheme.getColor(slot));
		}
	}

	private void Item(String title, final String key, int color) {
		View item = getLayoutInflater().inflate(R.layout.coloritem, panel, false);
		((TextView) item.findViewById(R.id.coloritemTitle)).setText(title);
		final TextView text = item.findViewById(R.id.coloritemColorText);
		showColor(text, color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorPickerDialog dialog = new ColorPickerDialog(ColorConfiguration.this, (Integer) text.getTag());
				dialog.setAlphaSliderVisible(true);
				dialog.setHexValueEnabled(true);
				dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
					@Override
					public void onColorChanged(int c) {
						sp.edit().putInt(key, c).commit();
						showColor(text, c);
					}
				});
				dialog.show();
			}
		});
		panel.addView(item);
	}

	// The hex on the colour itself, in black or white, whichever reads better over the colour as it
	// looks on this mode's background.
	private void showColor(TextView text, int color) {
		text.setTag(color);
		text.setText(TextUtil.colorToHex(color, "#"));
		text.setBackgroundColor(color);
		int seen = ColorUtils.compositeColors(color, night ? Color.BLACK : Color.WHITE);
		text.setTextColor(ColorUtils.calculateLuminance(seen) > 0.4 ? Color.BLACK : Color.WHITE);
	}
}
