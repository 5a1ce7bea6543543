/*
 * Hosts a code editor that opens the file path passed in intent extra "1", configures the editor
 * from shared preferences and writes edits back to the same path. onCreate reads the file, records
 * an MD5 hash of the shown text as the baseline and may convert the text with Translation() first.
 * Editor events call Tip, which waits briefly and then runs NodeTextMenu to fill the two
 * bottom-bar labels. menu_Refresh and onBackPressed compare the current text hash with the
 * baseline to decide whether there are unsaved changes. Every save path writes the EN form from
 * tra.getLanguageText, whatever language the editor is showing.
 */
package com.welrelio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.galnero.IniTag;
import com.galnero.KeyData;
import com.galnero.Main;
import com.galnero.Main_Set;
import com.galnero.R;
import com.galnero.Translation;
import com.galnero.Zip;
import com.galnero.mToast;

import io.github.rosemoe.sora.event.ClickEvent;
import io.github.rosemoe.sora.event.ContentChangeEvent;
import io.github.rosemoe.sora.event.LongPressEvent;
import io.github.rosemoe.sora.event.SelectionChangeEvent;
import io.github.rosemoe.sora.lang.completion.IdentifierAutoComplete2;
import io.github.rosemoe.sora.langs.java.JavaLanguage;
import io.github.rosemoe.sora.util.ArrayList;
import io.github.rosemoe.sora.widget.component.EditorAutoCompletion;
import io.github.rosemoe.sora.widget.component.Magnifier;
import io.github.rosemoe.sora.widget.schemes.EditorColorScheme;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeIde extends AppCompatActivity {

	CodeEditText codeedit;
	String filepath = "";
	/**
	 * Hash of the text as last loaded or saved. It stays "" when no file path was given.
	 */
	String textMd5 = "";

	MaterialToolbar toolbar;
	/**
	 * Lets the anonymous listeners and helper calls below refer to the activity.
	 */
	CodeIde context = this;
	/**
	 * The menu items stay null until onCreateOptionsMenu runs, and menu_Refresh dereferences undo,
	 * redo and save without checking.
	 */
	MenuItem undo;
	MenuItem redo;
	MenuItem save;
	MenuItem copycode;
	MenuItem editmode;
	/**
	 * Filled by getIniTags and handed to the editor as its section list; each call appends to it
	 * rather than replacing it.
	 */
	ArrayList<IniTag> initag = new ArrayList<>();
	TextView textL;
	TextView textR;
	AppBarLayout appbar;
	Translation tra;
	SharedPreferences sp;
	Zip zip;
	/**
	 * The pending debounce runnable and the handler that posted it, kept so the next Tip call can
	 * cancel it.
	 */
	private Handler handler;
	private Runnable task;
	/**
	 * Tracks which language the editor text is currently shown in; only Translation() flips it.
	 */
	boolean isCh = false;
	Main main;
	/**
	 * Set only when extra "2" matches a fixed marker string; it makes leaving call main.exit()
	 * instead of finish().
	 */
	boolean isFromExternal = false;

	@Override
	protected void onRestart() {
		super.onRestart();
		menu_Refresh();
		EditorAutoCompletion editorauto = codeedit.getComponent(EditorAutoCompletion.class);

		codeedit.setTextSize(sp.getInt("\u5b57\u4f53\u5927\u5c0f", 14));
		// The flags are applied only when the stored value is non-zero, so a zero leaves the
		// editor's current flags in place.
		if (sp.getInt("\u4e0d\u53ef\u6253\u5370\u5b57\u7b26",0)!=0) {
			codeedit.setNonPrintablePaintingFlags(sp.getInt("\u4e0d\u53ef\u6253\u5370\u5b57\u7b26", 0));
		}
		// The stored value is a whole percentage; the default 70 becomes 0.7, and the float cast
		// keeps 70 / 100 from truncating to 0.
		codeedit.setVerticalExtraSpaceFactor((float) sp.getInt("\u7a7a\u95f4\u5360\u6bd4", 70) / 100);
		//auto-completion switch
		editorauto.setEnabled(sp.getBoolean("\u63d0\u793a\u5f00\u5173", true));
		//pinned line numbers
		codeedit.setPinLineNumber(sp.getBoolean("\u56fa\u5b9a\u884c\u53f7", false));
		//magnifier
		Magnifier magnifier = codeedit.getComponent(Magnifier.class);
		magnifier.setEnabled(sp.getBoolean("\u653e\u5927\u955c", true));
		//word wrap
		codeedit.setWordwrap(sp.getBoolean("\u81ea\u52a8\u6362\u884c", false));

		//typeface
		String ttfpath = sp.getString("\u5b57\u4f53\u8def\u5f84", "");
		if (!ttfpath.equals("")) {
			File ttfFile = new File(ttfpath);
			// A custom typeface is used only when the path exists, is a regular file and ends in
			// ".ttf"; a ".otf" path or a directory falls back to the default.
			if (ttfFile.exists() && ttfpath.endsWith(".ttf") && ttfFile.isFile()) {
				codeedit.setTypefaceText(Typeface.createFromFile(ttfFile));
			} else {
				codeedit.setTypefaceText(Typeface.DEFAULT);
			}
		} else {
			codeedit.setTypefaceText(Typeface.DEFAULT);
		}

		//color scheme
		EditorColorScheme scheme = codeedit.getColorScheme();
		// The scheme object is changed in place, light or dark, to follow the current night-mode
		// setting.
		if (isNightModeActive()) {
			ColorTheme ct = new ColorTheme();
			ct.setDarkTheme(scheme, this);
		} else {
			ColorTheme ct = new ColorTheme();
			ct.setBrightTheme(scheme, this);
		}
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration configuration = res.getConfiguration();

		if (configuration.fontScale != 1.0f) {
			configuration.fontScale = 0.8f;
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be loaded before Translation is built, because its constructor
		// argument is read from them.
		sp = getSharedPreferences("set", MODE_PRIVATE);
		tra = new Translation(sp.getString("\u914d\u7f6e\u5305", "/storage/emulated/0/GalneRo/1.15\u914d\u7f6e\u5305.zip"));
		setContentView(R.layout.codeedit);
		if (main == null) {
			main = (Main) getApplication();
		}
		// Registers this activity with the application object; onDestroy undoes this with
		// removeAc.
		main.createAc(this);

		// bind views
		toolbar = findViewById(R.id.toolbar);
		codeedit = findViewById(R.id.codeeditor);
		appbar = findViewById(R.id.appbar);
		textL = findViewById(R.id.textleft);
		textR = findViewById(R.id.textright);

		setSupportActionBar(toolbar);

		//bottom bar text
		textL.setText("[\u672a\u77e5\u8282]");
		textR.setText("0/0");

		//bottom bar text color
		if (isNightModeActive()) {
			textL.setTextColor(Color.WHITE);
			textR.setTextColor(Color.WHITE);
		} else {
			textL.setTextColor(Color.BLACK);
			textR.setTextColor(Color.BLACK);
		}

		//auto-completion
		EditorAutoCompletion editorauto = codeedit.getComponent(EditorAutoCompletion.class);

		//color scheme
		EditorColorScheme scheme = codeedit.getColorScheme();
		if (isNightModeActive()) {
			ColorTheme ct = new ColorTheme();
			ct.setDarkTheme(scheme, this);
		} else {
			ColorTheme ct = new ColorTheme();
			ct.setBrightTheme(scheme, this);
		}


		//text size
		codeedit.setTextSize(sp.getInt("\u5b57\u4f53\u5927\u5c0f", 14));
		//keep the editor visible when the soft keyboard pops up
		codeedit.setEditorAutoMove(getWindow());
		//symbol input popup
		codeedit.setVisibleSymbolPopup(true);
		//transparent background
		codeedit.setBackgroundColor(Color.parseColor("#00000000"));
		//non-printable characters
		if (sp.getInt("\u4e0d\u53ef\u6253\u5370\u5b57\u7b26",0)!=0) {
			codeedit.setNonPrintablePaintingFlags(sp.getInt("\u4e0d\u53ef\u6253\u5370\u5b57\u7b26", 0));
		}
		//typeface
		String ttfpath = sp.getString("\u5b57\u4f53\u8def\u5f84", "");
		if (!ttfpath.equals("")) {
			File ttfFile = new File(ttfpath);
			if (ttfFile.exists() && ttfpath.endsWith(".ttf") && ttfFile.isFile()) {
				codeedit.setTypefaceText(Typeface.createFromFile(ttfFile));
			} else {
				codeedit.setTypefaceText(Typeface.DEFAULT);
			}
		} else {
			codeedit.setTypefaceText(Typeface.DEFAULT);
		}
		//word wrap
		codeedit.setWordwrap(sp.getBoolean("\u81ea\u52a8\u6362\u884c", false));
		//keep screen on
		codeedit.setKeepScreenOn(true);
		//vertical extra space ratio
		codeedit.setVerticalExtraSpaceFactor((float) sp.getInt("\u7a7a\u95f4\u5360\u6bd4", 70) / 100);
		//line spacing
		codeedit.setLineSpacing(1.0f, 1.0f);
		//load section dictionary
		getIniTags();
		//text hint menu
		codeedit.popupMonitor();


		//file path to open
		Intent intent = getIntent();
		// Null when the extra is absent; the file-loading block below is then skipped and the
		// editor stays empty.
		filepath = intent.getStringExtra("1");

		//started from outside the app
		try {
			// A missing extra "2" throws on equals and is swallowed, which leaves isFromExternal
			// false.
			String from = getIntent().getStringExtra("2");
			if (from.equals("\u5916\u90e8")) {
				isFromExternal = true;
			}
		} catch (Exception e) {}

		//remember the edited path
		sp.edit().putString("\u7f16\u8f91\u76ee\u5f55", filepath).commit();

		//open the file
		if (filepath != null) {
			File file = new File(filepath);
			String filename = file.getName();
			if (filename != null) {
				setTitle(filename);
			} else {
				setTitle("???");
			}
			//hash of the loaded text, used to detect changes
			String content = FileUtil.read(filepath);
			// The hash of the loaded text (as shown) is the baseline that menu_Refresh and
			// onBackPressed compare against to decide whether there are unsaved changes.
			textMd5 = MD5Util.md5(content);
			codeedit.setText(content);
			codeedit.setEditable(true);
			codeedit.setFilePath(filepath);

			//translate right after loading
			if (sp.getBoolean("\u539f\u6587\u7ffb\u8bd1", false)) {
				// This runs after setText so the freshly loaded text is converted. Since isCh
				// starts false, this first call switches to CH, and the baseline follows it.
				Translation();
				textMd5 = MD5Util.md5(codeedit.getText().toStringBuilder());
			}

			//auto-completion switch
			editorauto.setEnabled(sp.getBoolean("\u63d0\u793a\u5f00\u5173", true));
			//pinned line numbers
			codeedit.setPinLineNumber(sp.getBoolean("\u56fa\u5b9a\u884c\u53f7", false));
			//magnifier
			Magnifier magnifier = codeedit.getComponent(Magnifier.class);
			magnifier.setEnabled(sp.getBoolean("\u653e\u5927\u955c", true));
		}
		// Fills the bottom bar once for the freshly loaded text.
		Tip();

		//click event
		codeedit.subscribeEvent(ClickEvent.class, (event, unsubscribe) -> new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Tip();
			}
		}, 10));

		//content change event
		codeedit.subscribeEvent(ContentChangeEvent.class, (event, unsubscribe) -> new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Tip();
				menu_Refresh();
			}
		}, 10));

		//long press event
		codeedit.subscribeEvent(LongPressEvent.class, (event, unsubscribe) -> {
			Handler mHandler = new Handler(Looper.getMainLooper());
			codeedit.EditorMenu();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Tip();
				}
			}, 10);
		});

		//selection change event
		codeedit.subscribeEvent(SelectionChangeEvent.class, (event, unsubscribe) -> {
			codeedit.EditorMenu();
			// The line is shown 1-based, the column as reported, and the selection length in
			// parentheses. A cursor at line index 4, column 7 with 3 characters selected shows
			// "5/7(3)".
			textR.setText((codeedit.getCursor().getLeftLine() + 1 )+ "/" + codeedit.getCursor().getLeftColumn() + "(" + codeedit.getSelectText(0).length() + ")");
			// Scrolls so that the right end of the selection stays on screen.
			codeedit.ensurePositionVisible(codeedit.getCursor().getRightLine(),codeedit.getCursor().getRightColumn(),0,false);
		});
	}


	//debounced refresh of the bottom bar
	public void Tip() {
		// Debounce: each call cancels the previous pending task, so a burst of calls within 300 ms
		// leads to a single NodeTextMenu run after the last one.
		if (handler != null && task != null) {
			handler.removeCallbacks(task);
		}
		handler = new Handler(Looper.getMainLooper());
		task = new Runnable() {
			@Override
			public void run() {
				NodeTextMenu();
			}
		};
		handler.postDelayed(task, 300);
	}

	//shows the current section and keyword counts
	private void NodeTextMenu() {
		// Without a JavaLanguage from getIniTags (no readable config package) there are no keywords.
		JavaLanguage javaLanguage = codeedit.getEditorLanguage() instanceof JavaLanguage ? (JavaLanguage) codeedit.getEditorLanguage() : null;
		int keylength = javaLanguage == null ? 0 : javaLanguage.getKeydataList().size();
		// The left label shows the section's original text, then the section's keyword count and
		// the total keyword count. For example, 3 section keywords out of 120 appear as "(3 ,
		// 120)".
		IniTag it = codeedit.getNode();
		if (it != null) {
			String[] keyword = codeedit.getKeyWord(it);
			if (keyword == null) {
				textL.setText(it.getOriginalText() + "  (0 , " + keylength + ")");
			} else {
				textL.setText(it.getOriginalText() + "  (" + keyword.length + " , " + keylength + ")");
			}
		} else {
			// With no section at the cursor, a fixed placeholder label is shown and the editor
			// keywords are reset to a single empty string.
			textL.setText("[\u672a\u77e5\u8282]" + "  (0, " + keylength + ")");
			codeedit.setKeyWords(new String[]{""});
		}
		// The selection length is appended only while text is selected, matching the format used
		// by the selection listener.
		if (codeedit.isSelected()) {
			textR.setText((codeedit.getCursor().getLeftLine() + 1) + "/" + codeedit.getCursor().getLeftColumn() + "(" + codeedit.getSelectText(0).length() + ")");
		} else {
			textR.setText((codeedit.getCursor().getLeftLine() + 1) + "/" + codeedit.getCursor().getLeftColumn());
		}
	}

	//reads keywords and tags from the config package
	public void getIniTags() {
		if (sp==null) {
			sp = getSharedPreferences("set", MODE_PRIVATE);
		}

		if (zip==null) {
			zip = new Zip();
		}
		try {
			// Reads the JSON entry from the config package whose path is stored in preferences;
			// when the entry is null, no language is set and setNodeList still receives the
			// current list.
			byte[] fileContent = new Zip().readZipEntry(sp.getString("\u914d\u7f6e\u5305", "/storage/emulated/0/GalneRo/1.15\u914d\u7f6e\u5305.zip"), "\u914d\u7f6e.json");
			if (fileContent != null) {
				String content = new String(fileContent, "UTF-8");
				JSONObject json = new JSONObject(content);
				//keywords
				JSONArray keywords = json.optJSONArray("keywords");
				if (keywords != null) {
					ArrayList<KeyData> keyword = new ArrayList<>();
					for (int i = 0; i < keywords.length(); i++) {
						// Keyword strings for which getKeyData returns null are dropped rather
						// than added.
						KeyData kd = IdentifierAutoComplete2.getKeyData(keywords.optString(i));
						if (kd != null) {
							keyword.add(kd);
						}
					}
					// The language carries the parsed keywords; without a "keywords" array the
					// editor gets the language's plain constructor.
					codeedit.setEditorLanguage(new JavaLanguage(this, keyword));
				} else {
					codeedit.setEditorLanguage(new JavaLanguage(this));
				}
				//tags
				JSONArray tags = json.optJSONArray("tags");
				if (tags != null) {
					for (int i = 0; i < tags.length(); i++) {
						// Missing name and path fields default to "". An entry that is not an
						// object gives a null item, and the resulting exception ends parsing and
						// goes to the toast.
						JSONObject item = tags.optJSONObject(i);
						IniTag iniT = new IniTag();
						String nameCh = item.optString("nameCh", "");
						String nameEn = item.optString("nameEn", "");
						String filePath = item.optString("filePath", "");
						iniT.setNameCh(nameCh);
						iniT.setNameEn(nameEn);
						iniT.setFilePath(filePath);
						//PR
						JSONArray PR = item.optJSONArray("PR");
						if (PR != null) {
							for (int j = 0; j < PR.length(); j++) {
								iniT.getPR().add(PR.optString(j));
							}
						}
						//TR
						JSONArray TR = item.optJSONArray("TR");
						// Only a pair is used, with the first entry as key and the second as
						// value: ["a","b"] maps a to b, while one or three entries are ignored.
						if (TR != null && TR.length() == 2) {
							iniT.getTR().put(TR.optString(0), TR.optString(1));
						}
						initag.add(iniT);
					}
				}
			}
			codeedit.setNodeList(initag);// hand the section dictionary to the editor
		} catch (Exception err) {
			// Any failure here, such as an unreadable zip or malformed JSON, is reported as a
			// toast, and the editor keeps whatever language and section list it already had.
			mToast(err.getMessage());
		}
	}

	//refresh menu icons
	private void menu_Refresh() {
		//undo available
		if (codeedit.canUndo()) {
			// Alpha 255 draws the icon fully opaque to show the action is available; 80 dims it.
			undo.setIcon(ViewUtil.setIconColor(context, R.drawable.ic_undo, 255));
		} else {
			undo.setIcon(ViewUtil.setIconColor(context, R.drawable.ic_undo, 80));
		}
		//redo available
		if (codeedit.canRedo()) {
			redo.setIcon(ViewUtil.setIconColor(context, R.drawable.ic_redo, 255));
		} else {
			redo.setIcon(ViewUtil.setIconColor(context, R.drawable.ic_redo, 80));
		}
		//save available
		if (MD5Util.md5(codeedit.getText().toStringBuilder()).equals(textMd5)) {
			save.setIcon(ViewUtil.setIconColor(context, R.drawable.ic_content_save_outline, 80));
		} else {
			save.setIcon(ViewUtil.setIconColor(context, R.drawable.ic_content_save_outline, 255));
		}
	}

	//show a toast
	private void mToast(String s) {
		mToast.makeText(context, s);
	}


	//night mode check
	private boolean isNightModeActive() {
		return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration made by main.createAc in onCreate.
		main.removeAc(this);
	}

	@Override
	public void onBackPressed() {
		// Unchanged text leaves at once, either through main.exit() for external launches or
		// finish() otherwise.
		if (MD5Util.md5(codeedit.getText().toStringBuilder()).equals(textMd5)) { //unchanged
			if (main != null && isFromExternal) {
				main.exit();
			} else {
				finish();
			}
		} else {
			// With the save-on-exit preference on, changed text is written without asking.
			if (sp.getBoolean("\u9000\u51fa\u4fdd\u5b58", false)) { //save on exit
				if (sp == null) {
					sp = getApplicationContext().getSharedPreferences("set", MODE_PRIVATE);
				}
				if (tra == null) {
					tra = new Translation(sp.getString("\u914d\u7f6e\u5305", "/storage/emulated/0/GalneRo/1.15\u914d\u7f6e\u5305.zip"));
				}
				// The file is written in the EN form, even when the editor is showing CH text.
				String text = tra.getLanguageText(codeedit, Translation.EN);
				FileUtil.saveTxt(filepath, text);
				if (main != null && isFromExternal) {
					main.exit();
				} else {
					finish();
				}
			} else {
				// Save writes the text and then leaves. Cancel leaves without writing, so the
				// changes are discarded.
				AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle("\u63d0\u793a")
					.setMessage("\u6587\u4ef6\u5185\u5bb9\u53d1\u751f\u6539\u53d8\u662f\u5426\u4fdd\u5b58")
					.setPositiveButton("\u4fdd\u5b58", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (sp == null) {
								sp = getApplicationContext().getSharedPreferences("set", MODE_PRIVATE);
							}
							if (tra == null) {
								tra = new Translation(sp.getString("\u914d\u7f6e\u5305", "/storage/emulated/0/GalneRo/1.15\u914d\u7f6e\u5305.zip"));
							}
							String text = tra.getLanguageText(codeedit, Translation.EN);
							FileUtil.saveTxt(filepath, text);
							if (main != null && isFromExternal) {
								main.exit();
							} else {
								finish();
							}
						}
					})
					.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (main != null && isFromExternal) {
								main.exit();
							} else {
								finish();
							}
						}
					})
					.create();
				dialog.show();
			}
		}
	}


	//toggle between Chinese and English text
	private void Translation() {
		if (sp == null) {
			sp = getSharedPreferences("set", MODE_PRIVATE);
		}
		if (tra == null) {
			tra = new Translation(sp.getString("\u914d\u7f6e\u5305", "/storage/emulated/0/GalneRo/1.15\u914d\u7f6e\u5305.zip"));
		}
		// Each call swaps the shown language. Starting from isCh false, the first call shows CH
		// and sets isCh to true, and the second call returns to EN. The hash baseline is not
		// updated here.
		if (isCh) {
			isCh = false;
			tra.setLanguageText(codeedit, Translation.EN);
		} else {
			isCh = true;
			tra.setLanguageText(codeedit, Translation.CH);
		}
	}

	/**
	*
	* Toolbar menu
	*
	**/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		// Keeps references to the items so that menu_Refresh can recolour them later.
		inflater.inflate(R.menu.manual, menu);
		undo = menu.findItem(R.id.undo);
		redo = menu.findItem(R.id.redo);
		save = menu.findItem(R.id.save);
		copycode = menu.findItem(R.id.copycode);
		editmode = menu.findItem(R.id.editmode);
		// Sets the initial icon state, because edits made before the menu existed could not
		// refresh it.
		menu_Refresh();
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//undo
		if (id == R.id.undo) {
			// Undo runs only when available, but the icons are refreshed either way.
			if (codeedit.canUndo()) {
				codeedit.undo();
			}
			menu_Refresh();
			return true;
		}

		//redo
		if (id == R.id.redo) {
			if (codeedit.canRedo()) {
				codeedit.redo();
			}
			menu_Refresh();
			return true;
		}

		//save
		if (id == R.id.save) {
			if (sp == null) {
				sp = getSharedPreferences("set", MODE_PRIVATE);
			}

			//only when there are unsaved changes
			if (save.getIcon().getAlpha() == 255) {
				if (tra == null) {
					tra = new Translation(sp.getString("\u914d\u7f6e\u5305", "/storage/emulated/0/GalneRo/1.15\u914d\u7f6e\u5305.zip"));
				}
				String text = tra.getLanguageText(codeedit, Translation.EN);
				FileUtil.saveTxt(filepath, text);
				// The baseline is taken from the displayed text rather than the EN text that was
				// written, so later comparisons match what the editor holds.
				textMd5 = MD5Util.md5(codeedit.getText().toStringBuilder());
				menu_Refresh();
				mToast("\u5df2\u4fdd\u5b58");
			}
			return true;
		}

		//copy
		if (id == R.id.copycode) {
			// Copies the text exactly as displayed, in whichever language is currently shown.
			TextUtil.copyText(context, codeedit.getText().toString());
			mToast("\u5df2\u590d\u5236");
			return true;
		}

		//edit mode
		if (id == R.id.editmode) {
			// Toggles the displayed language through the same method that onCreate uses for the
			// initial conversion.
			Translation();
			return true;
		}

		//language
		if (id == R.id.language) {
			mToast("\u5f85\u5f00\u53d1");
			return true;
		}

		//sponsorship
		if (id == R.id.sponsorship) {
			// Opens a fixed address in whichever app handles viewing it.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse("https://sponsor.example/a/project");
			intent.setData(content_url);
			startActivity(intent);
			return true;
		}

		//settings
		if (id == R.id.set) {
			// Opens the settings screen; onRestart reapplies the preferences when the user
			// returns.
			Intent i=new Intent(this,Main_Set.class);
			startActivity(i);
			return true;
		}


		return super.onOptionsItemSelected(item);
	}
}
