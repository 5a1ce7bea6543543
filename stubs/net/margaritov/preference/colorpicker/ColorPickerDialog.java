/*
 * Stand-in for the colour picker dialog of the "net.margaritov.preference.colorpicker" library,
 * which no registry here serves. The project's own small version, written from its callers
 * (CodeEditText's colour button, ColorConfiguration): a preview of the colour, R, G, B sliders, an
 * alpha slider and a hex field when enabled, and "确定" to report the colour.
 */
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialog extends AlertDialog {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private int color;
	private OnColorChangedListener listener;
	private boolean updating;
	private final View preview;
	private final SeekBar alpha, red, green, blue;
	private final EditText hex;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(16);
		root.setPadding(pad, pad, pad, 0);
		preview = new View(context);
		root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
		alpha = bar(root, "A");
		red = bar(root, "R");
		green = bar(root, "G");
		blue = bar(root, "B");
		hex = new EditText(context);
		hex.setSingleLine(true);
		root.addView(hex);
		setAlphaSliderVisible(false);
		setHexValueEnabled(false);
		setColor(initialColor, false);
		hex.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (updating) {
					return;
				}
				String t = s.toString().trim();
				try {
					setColor(Color.parseColor(t.startsWith("#") ? t : "#" + t), true);
				} catch (IllegalArgumentException e) {
					// not a whole colour yet
				}
			}
		});
		setView(root);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onColorChanged(color);
				}
			}
		});
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		((View) alpha.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setHexValueEnabled(boolean enable) {
		hex.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	// A labelled 0..255 slider row; moving it rebuilds the colour from all four sliders.
	private SeekBar bar(LinearLayout root, String label) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		TextView name = new TextView(getContext());
		name.setText(label);
		name.setMinWidth(dp(24));
		row.addView(name);
		SeekBar seek = new SeekBar(getContext());
		seek.setMax(255);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (!updating) {
					setColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress()), false);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		row.addView(seek, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));
		return seek;
	}

	// Shows c in the preview and sliders, and in the hex field unless the colour was typed there.
	private void setColor(int c, boolean fromHex) {
		color = c;
		updating = true;
		preview.setBackgroundColor(c);
		alpha.setProgress(Color.alpha(c));
		red.setProgress(Color.red(c));
		green.setProgress(Color.green(c));
		blue.setProgress(Color.blue(c));
		if (!fromHex) {
			hex.setText(String.format("#%08X", c));
		}
		updating = false;
	}

	private int dp(int v) {
		return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
