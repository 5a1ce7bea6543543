/*
 * Extends the sora CodeEditor with a context text-action panel, keywords that depend on the
 * section under the cursor, a symbol bar above the soft keyboard, and scrolling that leaves room
 * for the keyboard and popups. Every constructor runs extActivity, which wires the panel buttons
 * to Click and sets up double-click and long-press handlers. A long press resolves the cursor's
 * IniTag through getNode, and getKeyWord then loads that tag's keywords into the JavaLanguage
 * autocompletion. setEditorAutoMove turns keyboard events into keyboardHeight and IMEisOpen.
 * getVisibleHeight and ensurePositionVisible read those values, and popupMonitor starts move
 * whenever completion opens. Set a JavaLanguage before calling setKeyWords or popupMonitor, and
 * set filePath before using the file button.
 */
package com.welrelio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.milelia.DetailsPopup;
import com.milelia.PicPopup;
import com.milelia.TranslationPopup;
import com.galnero.DetailData;
import com.galnero.IME;
import com.galnero.IniTag;
import com.galnero.R;
import com.galnero.Translation;
import com.galnero.Zip;
import com.galnero.keyWord;
import com.galnero.mToast;

import io.github.rosemoe.sora.event.DoubleClickEvent;
import io.github.rosemoe.sora.event.LongPressEvent;
import io.github.rosemoe.sora.event.ScrollEvent;
import io.github.rosemoe.sora.lang.Language;
import io.github.rosemoe.sora.lang.completion.IdentifierAutoComplete2;
import io.github.rosemoe.sora.lang.completion.identifierAuto;
import io.github.rosemoe.sora.langs.java.JavaLanguage;
import io.github.rosemoe.sora.text.Content;
import io.github.rosemoe.sora.text.Cursor;
import io.github.rosemoe.sora.util.ArrayList;
import io.github.rosemoe.sora.util.Floats;
import io.github.rosemoe.sora.widget.CodeEditor;
import io.github.rosemoe.sora.widget.DirectAccessProps;
import io.github.rosemoe.sora.widget.EditorRenderer;
import io.github.rosemoe.sora.widget.EditorScroller;
import io.github.rosemoe.sora.widget.EditorTextActionWindow2;
import io.github.rosemoe.sora.widget.EditorTouchEventHandler;
import io.github.rosemoe.sora.widget.SymbolInputView;
import io.github.rosemoe.sora.widget.component.EditorAutoCompletion;
import io.github.rosemoe.sora.widget.component.EditorTextActionWindow;
import io.github.rosemoe.sora.widget.layout.Layout;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.json.JSONObject;

public class CodeEditText extends CodeEditor {

    /**
     * Panel buttons inflated by extActivity from text_compose_panel_2; EditorMenu shows or hides
     * them for each menu refresh, and Click dispatches on their ids.
     */
    ImageButton cutBtn;
    ImageButton copyBtn;
    ImageButton pasteBtn;
    ImageButton longSelectBtn;
    ImageButton languageBtn;
    ImageView searchBtn;
    ImageView colorBtn;
    ImageView codeBtn;
    ImageView poundBtn;
    ImageView fileBtn;
    /**
     * extActivity creates this; getKeyWord also recreates it when it is null.
     */
    keyWord keyword;
    /**
     * Tag last matched by getNode, returned again by the fast path when the next line matches
     * nothing.
     */
    IniTag initagP;
    /**
     * The private "set" preferences; several methods fetch them again lazily if the field is still
     * null.
     */
    SharedPreferences sharedPreferences;
    DetailData detaidata;
    /**
     * Built lazily from the "配置包" preference path and then reused, so a changed preference takes
     * effect only for a new editor instance.
     */
    Translation translation;
    /**
     * Shared by move: every call clears its pending callbacks first, so only one polling loop runs
     * at a time.
     */
    Handler handler;
    Zip zip;
    /**
     * Pixel sizes reported by the IME listener in setEditorAutoMove; the symbol bar's y position
     * is derived from them.
     */
    public int keyboardHeight, screenHeight;
    /**
     * oldkeyboardHeight remembers the last keyboard height so the bar is re-shown when it changes;
     * popupHeight holds the completion popup height only while move scrolls, and is 0 otherwise.
     */
    int oldkeyboardHeight, popupHeight;
    /**
     * Stays null until setEditorLanguage receives a JavaLanguage; setKeyWords and popupMonitor
     * depend on it.
     */
    JavaLanguage javalanguage;
    /**
     * The replacement action window, looked up after replaceComponent so it refers to
     * EditorTextActionWindow2.
     */
    EditorTextActionWindow editorTextAc;
    /**
     * Tags tested by getNode; each tag's getPR list holds regexes matched against the English
     * translation of a line.
     */
    ArrayList<IniTag> Nodelist = new ArrayList<>();
    /**
     * Set by getKeyWord to the current tag's file, cleared when getNode finds no tag, and read by
     * the search button.
     */
    String tagsFilePath = "";
    /**
     * At most one player is kept: PlayMusic stops and releases the old one before creating the
     * next.
     */
    MediaPlayer mediaPlayer;
    /**
     * Last file-choice dialog from filePopup, dismissed after an image entry is opened.
     */
    AlertDialog dialog;

    /**
     * All three constructors call extActivity after super, so the panel and event handlers exist
     * however the view is created.
     */
    public CodeEditText(Context context) {
        super(context);
        extActivity();
    }


    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        extActivity();
    }


    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extActivity();
    }


    /**
     * Keeps a typed reference only for JavaLanguage; another language leaves javalanguage as it
     * was.
     */
    @Override
    public void setEditorLanguage(Language language) {
        super.setEditorLanguage(language);
        if (language instanceof JavaLanguage) {
            javalanguage = (JavaLanguage) language;
        }
    }

    /**
     * Replaces the autocompletion keywords with keys; null keys yields an empty array. Without a
     * JavaLanguage it only shows a toast.
     */
    public void setKeyWords(String[] keys) {
        if (javalanguage != null) {
            IdentifierAutoComplete2 autoComplete = javalanguage.getAutoComplete();
            List<String> list1 = new ArrayList<>();
            if (keys != null) {
                list1.addAll(Arrays.asList(keys));
            }
            String[] mergedArray = list1.toArray(new String[]{});
            autoComplete.setKeywords(mergedArray, true);
        } else {
            mToast("语言未设置 JavaLanguage");
        }
    }

    /**
     * INPUT_METHOD_NEEDED keeps the completion popup working with the soft keyboard. The open
     * callback posts move to the main looper, so the scroll always runs on the UI thread.
     */
    public void popupMonitor() {
        if (javalanguage == null) {
            return;
        }
        IdentifierAutoComplete2 autoComplete = javalanguage.getAutoComplete();
        EditorAutoCompletion editorauto = getComponent(EditorAutoCompletion.class);
        editorauto.getPopup().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        autoComplete.setIa(new identifierAuto() {
            @Override
            public void open(int i) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        move(editorauto);
                    }
                });
            }
        });
    }

    /**
     * Polls every 10 ms for up to about 800 ms until the completion popup is showing. It then
     * records the popup height so getVisibleHeight subtracts it, scrolls the cursor line clear,
     * and resets popupHeight to 0. It passes the symbol bar height as oppsetline, which cancels
     * the bar term in getVisibleHeight. Example: view 2000, keyboard 800, popup 400, bar 100 gives
     * 2000-800-400-100+100 = 800 visible pixels.
     */
    public void move(EditorAutoCompletion editorauto) {
      if (handler != null) {handler.removeCallbacksAndMessages(null);}
        long startTime = System.currentTimeMillis(); // 获取当前时间
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
              if (editorauto.isShowing()) {
                popupHeight = editorauto.getPopup().getHeight();
                int popheight = 0;
                if (popupWindow != null) {popheight = popupWindow.getHeight();}
                ensurePositionVisible(getCursor().getLeftLine(), 0, popheight, false);
                // Checked again after the scroll: the popup is shown again if it is no longer
                // visible.
                if (!editorauto.isShowing()) {editorauto.show();};
                popupHeight = 0;
                handler.removeCallbacksAndMessages(null);
              } else if (System.currentTimeMillis() - startTime > 800) { 
                handler.removeCallbacksAndMessages(null);
              } else {handler.postDelayed(this, 10);}
            }
          };
       handler.postDelayed(runnable, 10);
    }


    /**
     * Returns the selection widened by i characters to the left when that many exist, otherwise
     * the exact selection; "" without a selection. Offsets index the whole text. Example: text
     * "c:#ff0000", selection 3..9, i=1 gives substring(2,9) = "#ff0000".
     */
    public String getSelectText(int i) {
        Cursor cursor = getCursor();
        if (cursor.isSelected()) {
            String textstr = getText().toString();
            String selectText;
            if (cursor.getLeft() >= i) {
                selectText = textstr.substring(cursor.getLeft() - i, cursor.getRight());
            } else {selectText = textstr.substring(cursor.getLeft(), cursor.getRight());}
            return selectText;
        } else {return "";}
    }


    @Override
    public boolean isSelected() {
        Cursor cursor = getCursor();
        return cursor.isSelected();
    }

    public ArrayList<IniTag> getNodeList() {
        return Nodelist;
    }

    public void setNodeList(ArrayList<IniTag> s) {
        Nodelist = s;
    }
    int lineP = 0;
    public IniTag getNode() {
        Cursor cursor = getCursor();
        int line = cursor.getLeftLine();
        return getNode(line);
    }
    public IniTag getNode(int line) {
        if (sharedPreferences == null) {sharedPreferences = getContext().getSharedPreferences("set", Context.MODE_PRIVATE);}
        // Fast path for the line right after the last resolved one. Only that line is tested,
        // against every tag in Nodelist. If it doesn't match, the cached initagP is returned.
        if (line == lineP + 1) {
            String lineText = getText().getLineString(line);
            if (translation == null) {translation = new Translation(sharedPreferences.getString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip"));}
            for (IniTag inidata : Nodelist) {
                ArrayList<String> regulars = inidata.getPR();
                for (int i = 0; i < regulars.size(); i++) {
                    String regular = regulars.get(i);
                    if (TextUtil.isMatchedWithRegex(translation.getEnText(lineText), regular)) {
                        lineP = line;
                        initagP = inidata;
                        inidata.setOriginalText(lineText);
                        return inidata;
                    }
                }
            }
            // lineP advances even without a match, so calls on consecutive lines stay on the fast
            // path and keep returning initagP.
            lineP = line;
            return initagP;
        } else {
        while (line >= 0) {
            String lineText = getText().getLineString(line);
            // Only lines with brackets are candidate section headers; any other line is skipped.
            if (lineText.contains("[") || lineText.contains("]")) {
                if (translation == null) {translation = new Translation(sharedPreferences.getString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip"));}
                // The decrement runs before matching, so a match stores lineP as the line above
                // the matching header.
                line--;
                for (IniTag inidata : Nodelist) {
                    ArrayList<String> regulars = inidata.getPR();
                    for (int i = 0; i < regulars.size(); i++) {
                        String regular = regulars.get(i);
                        if (TextUtil.isMatchedWithRegex(translation.getEnText(lineText), regular)) {
                            lineP = line;
                            initagP = inidata;
                            inidata.setOriginalText(lineText);
                            return inidata;
                        }
                    }
                }
            } else {line--;}
        }
        }
        // Reached only when the upward walk finds nothing; the fast path always returns earlier.
        tagsFilePath = "";
        return null;
    }

    /**
     * Looks up keywords for the tag's file inside the configured package, using the English text
     * of the cursor line. A single entry starting with "error：" is shown as a toast. A real list
     * is pushed into autocompletion and returned. tagsFilePath is updated even when the lookup
     * fails. When keyword is null, it is only created and the call returns null.
     */
    public String[] getKeyWord(IniTag inidata) {
        if (sharedPreferences == null) {sharedPreferences = getContext().getSharedPreferences("set", Context.MODE_PRIVATE);}
        if (keyword != null) {
            if (translation == null) {translation = new Translation(sharedPreferences.getString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip"));}
            tagsFilePath = inidata.getFilePath();
            String[] keywords = keyword.get(sharedPreferences.getString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip"), inidata.getFilePath(), translation.getEnText(getLineText()));
            if (keywords != null) {
                if (keywords.length == 1 && keywords[0].startsWith("error：")) {
                    mToast(keywords[0]);
                } else {
                    setKeyWords(keywords);
                    return keywords;
                }
            }
        } else {keyword = new keyWord();}
        return null;
    }

    /**
     * Strips every space, then returns the text before the first ':' if the split gives more than
     * one part. Example: "  speed : 3" becomes "speed:3" and returns "speed". "speed:" splits to
     * one part, because trailing empties are dropped, and returns "".
     */
    private String getKey() {
        String str = getLineText();
        String FinalStr = str.replaceAll(" ", "");
        if (FinalStr.equals("")) {return "";}

        String[] strs = FinalStr.split(":");
        if (strs != null && strs.length > 1) {return strs[0];}
        return "";
    }

    /**
     * Joins everything after the first ':' again, so later colons survive, then trims spaces.
     * Example: "image: ROOT:a.png" splits to ["image", " ROOT", "a.png"], is rebuilt as "
     * ROOT:a.png" and is returned as "ROOT:a.png".
     */
    private String getValue() {
        String str = getLineText();
        if (str.equals("")) {return "";}
        String[] strs = str.split(":");
        if (strs != null && strs.length >= 2) {
            String text = "";
            for (int i = 1; i < strs.length; i++) {
                text = text + ":" + strs[i];
            }
            if (text.startsWith(":")) {text = text.substring(1);}
            if (text == null) {return "";}
            return RemoveSpaces(text);
        } else {return "";}
    }

    /**
     * Trims only ' ' characters at both ends; tabs and other whitespace are kept.
     */
    private String RemoveSpaces(String s) {
        while (s.startsWith(" ")) {s = s.substring(1);}
        while (s.endsWith(" ")) {s = s.substring(0, s.length() - 1);}
        return s;
    }

    public String getLineText(int i) {
        return getText().getLineString(i);
    }

    public String getLineText() {
        Cursor cursor = getCursor();
        String lineText = getText().getLineString(cursor.getLeftLine());
        return lineText;
    }

    /**
     * Selects the whole of line i and pastes text over it, so the cursor ends up after the
     * inserted text.
     */
    public void setLineText(int i, String text) {
        getCursor().setLeft(i, 0);
        getCursor().setRight(i, getLineText(i).length());
        pasteText(text);
    }

    /**
     * Same replacement for the cursor's left line.
     */
    public void setLineText(String text) {
        getCursor().setLeft(getCursor().getLeftLine(), 0);
        getCursor().setRight(getCursor().getLeftLine(), getLineText().length());
        pasteText(text);
    }
    /**
     * Set by the IME listener; getVisibleHeight subtracts keyboard and popups only while this is
     * true.
     */
    boolean IMEisOpen = false;
    /**
     * Symbol bar, created on the first keyboard event and reused; its content view is rebuilt on
     * each event.
     */
    PopupWindow popupWindow;
    
    /**
     * Registers an IME global-layout listener on the window root. Each report is handled 10 ms
     * later on the main looper. The bar content is rebuilt from the "快捷符" JSON preference, falling
     * back to the built-in map, and given a height of 40 dp. While the keyboard is open the bar is
     * shown only if VisibleSymbolPopup and the "快捷栏" preference are both true. Either way, the
     * cursor line is then scrolled into view without animation.
     */
    public void setEditorAutoMove(Window window) {
        View rootView = window.getDecorView().getRootView();
        ViewTreeObserver etObserver = rootView.getViewTreeObserver();
        
        etObserver.addOnGlobalLayoutListener(new IME(window, new IME.onIME() {
            @Override
            public void result(boolean isopen, int height, int heights) {
              new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    screenHeight = height;
                    keyboardHeight = heights;
                    if (popupWindow == null) {popupWindow = new PopupWindow();};
                    // Default symbol map: each key is the button label and each value is the text
                    // it inserts; "[" inserts "[]" and "(" inserts "()".
                    String symbol = "{\"→\":\" \",\"[\":\"[]\",\"]\":\"]\",\"(\":\"()\",\")\":\")\",\",\":\",\",\".\":\".\",\":\":\":\",\"#\":\"#\",\"+\":\"+\",\"-\":\"-\",\"*\":\"*\",\"/\":\"/\"}";
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.symbolpopup, null);
                    SymbolInputView symbolInputView = view.findViewById(R.id.symbol_input);
                    symbolInputView.bindEditor(CodeEditText.this);
                    setSymbols(sharedPreferences.getString("快捷符", symbol), symbolInputView);
                    popupWindow.setContentView(view);
                    popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                    // Height is set before the bar is shown, because getHeight is used to compute
                    // its y position.
                    popupWindow.setHeight(ViewUtil.dip2px(getContext(), 40));
                    if (isopen) {
                     IMEisOpen = true;
                     if (VisibleSymbolPopup) {
                      // A changed keyboard height dismisses the bar so it is shown again at the
                      // new spot. Example: screen 2400, keyboard 900, bar 110 px gives y =
                      // 2400-900-110 = 1390.
                      if (oldkeyboardHeight != keyboardHeight) {popupWindow.dismiss();}
                      oldkeyboardHeight = keyboardHeight;
                      if (sharedPreferences.getBoolean("快捷栏", true)) {
                        popupWindow.showAtLocation(CodeEditText.this, Gravity.NO_GRAVITY, 0, screenHeight - keyboardHeight - popupWindow.getHeight());
                      }
                    }
                    
                    ensurePositionVisible(getCursor().getLeftLine(), 0, 0, true);
                  
                    } else {
                        IMEisOpen = false;
                        if (popupWindow.isShowing()) {popupWindow.dismiss();}
                    }
                }
                }, 10);
            }
        }));
    
    }
    
    
    /**
     * Parses the JSON object into parallel label and value arrays in iterator order; missing
     * values become "". On any exception it retries with the built-in map, which parses, so the
     * recursion ends there.
     */
    private void setSymbols(String jsonStr, SymbolInputView symbolInputView) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        try {
            // 将字符串转换为JSONObject对象
            JSONObject jsonObject = new JSONObject(jsonStr);
            // 获取keys集合
            Iterator<String> keyl = jsonObject.keys();
            // 遍历keys集合，将key和value分别存入keys和values集合中
            while (keyl.hasNext()) {
                String key = keyl.next();
                keys.add(key);
                values.add(jsonObject.optString(key, ""));
            }
            // 将keys和values集合转换为字符串数组
            String[] keyArray = keys.toArray(new String[0]);
            String[] valueArray = values.toArray(new String[0]);
            // 调用symbolInputView的addSymbols方法
            symbolInputView.addSymbols(keyArray, valueArray);
        } catch (Exception e) {
          String symbol = "{\"→\":\" \",\"[\":\"[]\",\"]\":\"]\",\"(\":\"()\",\")\":\")\",\",\":\",\",\".\":\".\",\":\":\":\",\"#\":\"#\",\"+\":\"+\",\"-\":\"-\",\"*\":\"*\",\"/\":\"/\"}";
          setSymbols(symbol, symbolInputView);
        }
    }

    
    /**
     * With the keyboard open: view height minus the keyboard, the completion popup (non-zero only
     * during move) and the symbol bar, plus oppsetline. With the keyboard closed it is just the
     * view height.
     */
    public int getVisibleHeight(int oppsetline) {
     int popheight = 0;
     if (popupWindow != null) {popheight = popupWindow.getHeight();}
      if (IMEisOpen) {
        return getHeight() - keyboardHeight - popupHeight - popheight + oppsetline;
      } else {
        return getHeight();
      }
    }


    /**
     * Works like the editor's own make-visible routine but measures against getVisibleHeight.
     * lastMakeVisible is a local set to 0, so animation is always true and noAnimation alone
     * chooses between a smooth scroll and a jump. The result is clamped to the scroll range, and
     * the method does nothing but redraw when already within 1 px on both axes.
     */
    public void ensurePositionVisible(int line, int column, int oppsetline, boolean noAnimation) {
        EditorScroller scroller = getScroller();
        EditorRenderer renderer = getRenderer();
        Content text = getText();
        Layout layout = getLayout();
        DirectAccessProps props = getProps();
        EditorTouchEventHandler touchHandler = getEventHandler();
        long lastMakeVisible = 0;
        float dpUnit = getDpUnit();
        float width = getWidth();
        float targetY;
        float targetX;
        boolean pinLineNumber = isLineNumberPinned();
        float[] layoutOffset = layout.getCharLayoutOffset(line, column);

        // layoutOffset[1] plus the text region offset is the x position of the column;
        // layoutOffset[0] is the row's y position.
        float offset = layoutOffset[1] + measureTextRegionOffset();
        float offsety = layoutOffset[0];
        // While a scroll is running, its final position is the base, so calls made in quick
        // succession build on each other instead of on the current frame.
        float curr_y = scroller.isFinished() ? getOffsetY() : scroller.getFinalY();
        float curr_x = scroller.isFinished() ? getOffsetX() : scroller.getFinalX();
        // The line is above the viewport: the target moves up to two rows above it.
        if (offsety - getRowHeight() < getOffsetY()) {
            curr_y = offsety - getRowHeight() * 2;
        }
        // Example: row 50, offsetY 1000, line y 2000, visible 800. Since 2000 > 1800, curr_y =
        // 2000-800+50 = 1250, leaving the line one row above the visible bottom.
        if (offsety > getVisibleHeight(oppsetline) + getOffsetY()) {
            curr_y = offsety - getVisibleHeight(oppsetline) + getRowHeight()*1;
        }
        float charOffset = column == 0 ? 0 : renderer.measureText(text.getLine(line), line, column - 1, 1);
        float cx = offset;
        
        // Left of the viewport (past the pinned line numbers when pinned): jump to the character.
        // If that moves less than half the width, move half the width instead, never below 1.
        if (cx < getOffsetX() + (pinLineNumber ? measureTextRegionOffset() : 0)) {
            targetX = curr_x;
            int scrollSlopX = (int) (width / 2);
            curr_x = cx + (pinLineNumber ? -measureTextRegionOffset() : 0) - charOffset;
            if (Math.abs(curr_x - targetX) < scrollSlopX) {
                curr_x = Math.max(1, targetX - scrollSlopX);
            }
        }
        // Right of the viewport: the character is placed just inside the right edge.
        if (cx + charOffset > getOffsetX() + width) {curr_x = cx + 0.8f * charOffset - width;}
        targetX = Math.max(0, Math.min(getScrollMaxX(), curr_x));
        targetY = Math.max(0, Math.min(getScrollMaxY(), curr_y));
        if (Floats.withinDelta(targetX, getOffsetX(), 1f) && Floats.withinDelta(targetY, getOffsetY(), 1f)) {
            invalidate();
            return;
        }
        boolean animation = System.currentTimeMillis() - lastMakeVisible >= 100;
        lastMakeVisible = System.currentTimeMillis();
        if (animation && !noAnimation) {
            scroller.forceFinished(true);
            scroller.startScroll(getOffsetX(), getOffsetY(), (int) (targetX - getOffsetX()), (int) (targetY - getOffsetY()));
            if (props.awareScrollbarWhenAdjust && Math.abs(getOffsetY() - targetY) > 100 * dpUnit) {touchHandler.notifyScrolled();}
        } else {
            scroller.startScroll(getOffsetX(), getOffsetY(), (int) (targetX - getOffsetX()), (int) (targetY - getOffsetY()), 0);
            scroller.abortAnimation();
        }
        // Listeners receive the scroll with CAUSE_MAKE_POSITION_VISIBLE, like the editor's own
        // make-visible scrolls.
        dispatchEvent(new ScrollEvent(this, getOffsetX(), getOffsetY(), (int) targetX, (int) targetY, ScrollEvent.CAUSE_MAKE_POSITION_VISIBLE));
        invalidate();
    }

    //光标左端的Y坐标
    public int getCursorLeftY() {
        int line = getCursor().getLeftLine();
        line = line + 1;
        int y = getRowHeight() * (line - getFirstVisibleLine()) + getRowHeight() / 2;
        return y;
    }

    /**
     * Same calculation for the right end of the selection.
     */
    public int getCursorRightY() {
        int line = getCursor().getRightLine();
        line = line + 1;
        int y = getRowHeight() * (line - getFirstVisibleLine()) + getRowHeight() / 2;
        return y;
    }


    /**
     * Reads the platform "status_bar_height" dimension; returns 0 when the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Toggles a leading '#' on line i: the whole line is selected, and a leading '#' is removed or
     * one is added. Lines of length 0 or 1 are left unchanged, and an out-of-range i does nothing.
     * Example: "speed:3" becomes "#speed:3" and back.
     */
    public void NotesLine(int i) {
        int allline = getLineCount();
        if (allline > i) {
            String lineText = getText().getLine(i).toString();
            int line_length = lineText.length();
            getCursor().setLeft(i, 0);
            getCursor().setRight(i, line_length);
            if (lineText.length() > 1) {
                if (lineText.startsWith("#")) {
                    lineText = lineText.substring(1);
                } else {
                    lineText = "#" + lineText;
                }
                pasteText(lineText);
            }
            EditorMenu();
        }
    }

    /**
     * Comments out a multi-line selection: the start moves to column 0 and every line gets '#',
     * except lines of length 1 or those TextUtil.isNull accepts. It only adds, never removes.
     * Example: "a:1\nb:2" becomes "#a:1\n#b:2"; the leading "\n" the loop builds is cut off before
     * pasting.
     */
    public void NotesLine() {
        String lineText = getSelectText(0);
        if (lineText.length() > 1) {
            getCursor().setLeft(getCursor().getLeftLine(), 0);
            String[] lines = getSelectText(0).split("\n");
            lineText = "";
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].length() != 1 && !TextUtil.isNull(lines[i])) {
                    lineText = lineText + "\n" + "#" + lines[i];
                } else {
                    lineText = lineText + "\n" + lines[i];
                }
            }
            lineText = lineText.substring(1);
            pasteText(lineText);
            EditorMenu();
        }
    }

    private void mToast(String s) {
        mToast.makeText(getContext(), s);
    }

  
  /**
   * Number of visible panel buttons, recomputed by EditorMenu; it is 3 until the first menu
   * refresh.
   */
  int TextActionNum = 3;
  public int getTextActionNum() {
      return TextActionNum;
  }
  /**
   * Preferences and keyword come first, because the long-press handler needs them. Every button
   * gets its own Click instance, which dispatches by view id. replaceComponent must run before
   * getComponent so editorTextAc is the new window whose content is the inflated panel.
   */
  private void extActivity() {

        if (sharedPreferences == null) {
            sharedPreferences = getContext().getSharedPreferences("set", Context.MODE_PRIVATE);
        }
        keyword = new keyWord();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.text_compose_panel_2, null);
        ImageButton selectAll = root.findViewById(R.id.panel_btn_select_all);
        cutBtn = root.findViewById(R.id.panel_btn_cut);
        copyBtn = root.findViewById(R.id.panel_btn_copy);
        longSelectBtn = root.findViewById(R.id.panel_btn_long_select);
        pasteBtn = root.findViewById(R.id.panel_btn_paste);
        searchBtn = root.findViewById(R.id.panel_btn_search);
        colorBtn = root.findViewById(R.id.panel_btn_color);
        codeBtn = root.findViewById(R.id.panel_btn_code);
        poundBtn = root.findViewById(R.id.panel_btn_pound);
        fileBtn = root.findViewById(R.id.panel_btn_file);
        codeBtn.setImageResource(R.drawable.ic_spoken_language);
        languageBtn = root.findViewById(R.id.panel_btn_language);
        CardView view = root.findViewById(R.id.cardview);

        selectAll.setOnClickListener(new Click());
        cutBtn.setOnClickListener(new Click());
        copyBtn.setOnClickListener(new Click());
        pasteBtn.setOnClickListener(new Click());
        longSelectBtn.setOnClickListener(new Click());
        searchBtn.setOnClickListener(new Click());
        colorBtn.setOnClickListener(new Click());
        codeBtn.setOnClickListener(new Click());
        poundBtn.setOnClickListener(new Click());
        fileBtn.setOnClickListener(new Click());
        languageBtn.setOnClickListener(new Click());
        replaceComponent(EditorTextActionWindow.class, new EditorTextActionWindow2(getContext(), this));

        if (editorTextAc == null) {editorTextAc = getComponent(EditorTextActionWindow.class);}
        editorTextAc.getPopup().setContentView(root);
        // A double click only refreshes the panel. A long press refreshes it and, 10 ms later,
        // resolves the tag for the cursor line and loads its keywords.
        subscribeEvent(DoubleClickEvent.class, (t, u) -> {EditorMenu();});
        subscribeEvent(LongPressEvent.class, (t, u) -> {
            EditorMenu();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    IniTag initag = getNode();
                    if (initag != null) {getKeyWord(initag);}
                }
            }, 10);
        });
    }

    /**
     * Runs 10 ms later on the calling thread's looper and decides which buttons to show. Paste is
     * always shown. Colour shows when the selection, with or without one character to its left, is
     * a colour. With a selection, empty text hides most buttons; multi-line text hides search and
     * file. Without a selection, an empty cursor line hides search, code, pound and file.
     */
    public void EditorMenu() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pasteBtn.setVisibility(View.VISIBLE);
                // Trying i=1 first lets a selected hex value count as a colour together with the
                // '#' just before it.
                if (TextUtil.isColor(getSelectText(1))) {
                    colorBtn.setVisibility(View.VISIBLE);
                } else if (TextUtil.isColor(getSelectText(0))) {
                    colorBtn.setVisibility(View.VISIBLE);
                } else {
                    colorBtn.setVisibility(View.GONE);
                }
                if (isSelected()) {

                    if (getSelectText(0).equals("")) {
                        cutBtn.setVisibility(View.GONE);
                        copyBtn.setVisibility(View.GONE);
                        codeBtn.setVisibility(View.GONE);
                        poundBtn.setVisibility(View.GONE);
                        fileBtn.setVisibility(View.GONE);
                        searchBtn.setVisibility(View.GONE);
                    } else {
                        cutBtn.setVisibility(View.VISIBLE);
                        copyBtn.setVisibility(View.VISIBLE);
                        poundBtn.setVisibility(View.VISIBLE);
                        codeBtn.setVisibility(View.VISIBLE);
                        if (getSelectText(0).contains("\n")) {
                            searchBtn.setVisibility(View.GONE);
                            fileBtn.setVisibility(View.GONE);
                            languageBtn.setVisibility(View.VISIBLE);
                        } else {
                            // The file icon follows the value of the whole cursor line (picture or
                            // music), or the selection being exactly "true" or "false". Any other
                            // case hides it.
                            String key = getKey();
                            String value = getValue();
                            searchBtn.setVisibility(View.VISIBLE);
                            fileBtn.setVisibility(View.VISIBLE);
                            languageBtn.setVisibility(View.VISIBLE);
                            if (TextUtil.isPic(value)) {
                                fileBtn.setImageResource(R.drawable.ic_insert_photo);
                            } else if (TextUtil.isMusic(value)) {
                                fileBtn.setImageResource(R.drawable.ic_music_note_eighth);
                            } else if (getSelectText(0).equals("true")) {
                                fileBtn.setImageResource(R.drawable.ic_toggle_switch_outline);
                            } else if (getSelectText(0).equals("false")) {
                                fileBtn.setImageResource(R.drawable.ic_toggle_switch_off_outline);
                            } else {
                                fileBtn.setVisibility(View.GONE);
                            }
                        }
                    }

                    longSelectBtn.setVisibility(View.GONE);
                } else {
                    String key = getKey();
                    String value = getValue();
                    if (getLineText().equals("")) {
                        searchBtn.setVisibility(View.GONE);
                        codeBtn.setVisibility(View.GONE);
                        poundBtn.setVisibility(View.GONE);
                        fileBtn.setVisibility(View.GONE);
                    } else {
                        searchBtn.setVisibility(View.VISIBLE);
                        codeBtn.setVisibility(View.VISIBLE);
                        poundBtn.setVisibility(View.VISIBLE);
                        fileBtn.setVisibility(View.VISIBLE);
                        if (TextUtil.isPic(value)) {
                            fileBtn.setImageResource(R.drawable.ic_insert_photo);
                        } else if (TextUtil.isMusic(value)) {
                            fileBtn.setImageResource(R.drawable.ic_music_note_eighth);
                        } else if (getSelectText(0).equals("true")) {
                            fileBtn.setImageResource(R.drawable.ic_toggle_switch_outline);
                        } else if (getSelectText(0).equals("false")) {
                            fileBtn.setImageResource(R.drawable.ic_toggle_switch_off_outline);
                        } else {
                            fileBtn.setVisibility(View.GONE);
                        }
                    }

                    copyBtn.setVisibility(View.GONE);
                    cutBtn.setVisibility(View.GONE);
                    longSelectBtn.setVisibility(View.VISIBLE);
                    languageBtn.setVisibility(View.GONE);
                }
                // The count starts at 1 and adds one for each visible tracked button; select-all
                // is never toggled here.
                TextActionNum = 1;
                if (cutBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (copyBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (longSelectBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (pasteBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (searchBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (colorBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (codeBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (poundBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (fileBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
                if (languageBtn.getVisibility() == View.VISIBLE) {TextActionNum++;}
            }
        }, 10);
    }

    /**
     * A comma in the value means several files, so a chooser is shown; otherwise the image opens
     * directly.
     */
    private void getPic() {
        String text = getValue();
        if (text.contains(",")) {
            filePopup(text);
        } else {
            getPic(text);
        }
    }

    /**
     * Same split as getPic: several values go to the chooser, and a single one plays at once.
     */
    private void PlayMusic() {
        String text = getValue();
        if (text.contains(",")) {
            filePopup(text);
        } else {
            PlayMusic(text);
        }
    }

  /**
   * Lists each comma-separated part. Tapping a music entry plays it and keeps the dialog open;
   * tapping a picture shows it and dismisses the dialog. Other entries do nothing.
   */
  private void filePopup(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("选项");
        ScrollView scrollview = new ScrollView(getContext());
        LinearLayout main = new LinearLayout(getContext());
        main.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        ViewUtil.setLayoutParams(getContext(), scrollview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, new int[]{20, 50, 20, 20});
        ViewUtil.setLayoutParams(getContext(), linear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, null);

        String[] textlist = text.split(",");
        if (textlist != null) {
            for (int i = 0; i < textlist.length; i++) {
                TextView textview = new TextView(getContext());
                ViewUtil.setLayoutParams(getContext(), textview, LinearLayout.LayoutParams.MATCH_PARENT, 40, 0, new int[]{30, 0, 0, 0});
                String new_text = textlist[i];
                textview.setText(new_text);
                linear.addView(textview);
                textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        if (TextUtil.isMusic(new_text)) {
                            PlayMusic(new_text);
                        } else if (TextUtil.isPic(new_text)) {
                            getPic(new_text);
                            if (dialog != null) {dialog.dismiss();} 
                        }
                    }
                });
            }
            main.addView(scrollview);
            scrollview.addView(linear);
            builder.setView(main);
            dialog = builder.create(); 
            dialog.show();
        } else {
            mToast("数组值null");
        }
    }

    /**
     * Resolves the path against the directory of filePath, so filePath must be set. A "ROOT:"
     * prefix resolves from the first folder under the fixed units root instead. Example: filePath
     * ".../units/tank/sub/a.ini" gives folders ["tank", "sub"] and base ".../units/tank/", then
     * the text after "ROOT:" is appended.
     */
    private void getPic(String text) {
        if (text.contains(",")) {
            mToast("暂不支持查看数组类型值");
        } else {
            File f = new File(filePath);
            String file = f.getParent() + "/";
            if (text.startsWith("ROOT:")) {
                final String root = "/storage/emulated/0/rustedWarfare/units/";
                if (file.startsWith(root)) {
                    String[] filelist = file.substring(root.length()).split("/");
                    if (filelist != null) {
                        file = root + filelist[0] + "/";
                        final String s = text.substring(5);
                        Bitmap bitmap = BitmapFactory.decodeFile(file + s);
                        if (bitmap != null) {
                            new PicPopup(getContext(), bitmap).showPopupWindow();
                         } else {mToast("图像不存在" + file + s);}
                    } else {mToast("发生异常");}
                } else {mToast("当前文件无法定位到ROOT目录");}
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(file + text);
                if (bitmap != null) {new PicPopup(getContext(), bitmap).showPopupWindow();
                } else {mToast("图像不存在" + file + text);}
            }
        }
    }

    /**
     * Builds the path the same way as getPic(String), returning with a toast when "ROOT:" cannot
     * be resolved. prepare is synchronous, and any exception is reported as a toast with the full
     * path.
     */
    private void PlayMusic(String text) {
        if (text.contains(",")) {
            mToast("暂不支持查看数组类型值");
        } else {
            File f = new File(filePath);
            String file = f.getParent() + "/";
            if (text.startsWith("ROOT:")) {
                final String root = "/storage/emulated/0/rustedWarfare/units/";
                if (file.startsWith(root)) {
                    String[] filelist = file.substring(root.length()).split("/");
                    if (filelist != null) {
                        file = root + filelist[0] + "/";
                        text = text.substring(5);
                    } else {
                        mToast("发生异常");
                        return;
                    }
                } else {
                    mToast("当前文件无法定位到ROOT目录");
                    return;
                }
            }
            // The previous player is stopped and released before a new one is created, so only one
            // sound plays.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file + text);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                mToast("播放失败" + file + text);
            }
        }
    }


    //文本操作面板按钮
    class Click implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            if (sharedPreferences == null) {sharedPreferences = getContext().getSharedPreferences("set", Context.MODE_PRIVATE);}
            int id = view.getId();
            if (id == (R.id.panel_btn_select_all)) {
                selectAll();
            } else if (id == (R.id.panel_btn_cut)) {
                if (getCursor().isSelected()) {cutText();} 
            } else if (id == (R.id.panel_btn_paste)) {
                // After paste or copy, the selection collapses to its right end so the panel's
                // state refreshes.
                pasteText();
                setSelection(getCursor().getRightLine(), getCursor().getRightColumn());
            } else if (id == (R.id.panel_btn_copy)) {
                copyText();
                setSelection(getCursor().getRightLine(), getCursor().getRightColumn());
            } else if (id == (R.id.panel_btn_long_select)) {
                beginLongSelect();
            } else if (id == (R.id.panel_btn_search)) {
                // Closes the panel, translates the cursor line's key to English, and looks up its
                // details in the configured package for tagsFilePath, the file set by the last
                // getKeyWord.
                getComponent(EditorTextActionWindow.class).dismiss();
                if (detaidata == null) {detaidata = new DetailData();}
                if (translation == null) {translation = new Translation(sharedPreferences.getString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip"));}
                String key = getKey();
                String enKey = translation.keyEn(key);
                DetailsPopup detailspopup = new DetailsPopup(getContext(), detaidata.get(sharedPreferences.getString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip"), tagsFilePath, enKey));
                detailspopup.showPopupWindow();
            } else if (id == (R.id.panel_btn_code)) {
              

                if (translation == null) {translation = new Translation(sharedPreferences.getString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip"));}
                // On a single line, the whole cursor line is translated and replaced. Otherwise
                // the selection is widened to whole lines before it is translated and pasted.
                if (getCursor().getLeftLine() == getCursor().getRightLine()) {
                    String text = translation.getLanguageText(getLineText());
                    setLineText(text);
                } else {
                    getCursor().setLeft(getCursor().getLeftLine(), 0);
                    getCursor().setRight(getCursor().getRightLine(), getLineText(getCursor().getRightLine()).length());
                    String text = translation.getLanguageSelectText(getSelectText(0));
                    pasteText(text);
                }
            } else if (id == (R.id.panel_btn_file)) {
                // Picture and music use the cursor line's value. A selection of exactly "true" or
                // "false" is replaced with the opposite.
                if (TextUtil.isPic(getValue())) {
                    getPic();
                  if (editorTextAc != null) {editorTextAc.dismiss();}
                } else if (TextUtil.isMusic(getValue())) {
                    PlayMusic();
                } else if (getSelectText(0).equals("true")) {
                    pasteText("false");
                } else if (getSelectText(0).equals("false")) {
                    pasteText("true");
                }
            } else if (id == (R.id.panel_btn_pound)) {
                // Runs 10 ms later and uses the multi-line form only when the selection contains a
                // newline.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSelected() && getSelectText(0).contains("\n")) {
                          NotesLine();} else {NotesLine(getCursor().getLeftLine());}
                    }
                }, 10);
            } else if (id == (R.id.panel_btn_color)) {
                // A '#' is added when missing, because Color.parseColor expects the '#' form.
                String color = getSelectText(0);
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }

                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getContext(), Color.parseColor(color));
                colorPickerDialog.setOnColorChangedListener(new ColorChanged());
                colorPickerDialog.setAlphaSliderVisible(true);
                colorPickerDialog.setHexValueEnabled(true);
                colorPickerDialog.show();
            } else if (id == (R.id.panel_btn_language)) {
                new TranslationPopup(getContext(),CodeEditText.this).showPopupWindow();
            }
        }
    }

    public interface SelectText {
        public void result(String text);
    }

    /**
     * Writes the picked colour over the selection, with a '#' prefix when
     * TextUtil.isappend(getSelectText(0), getSelectText(1)) is true and without one otherwise.
     */
    class ColorChanged implements ColorPickerDialog.OnColorChangedListener {

        @Override
        public void onColorChanged(int color) {
            if (TextUtil.isappend(getSelectText(0), getSelectText(1))) {
                pasteText(TextUtil.colorToHex(color, "#"));
            } else {
                pasteText(TextUtil.colorToHex(color, ""));
            }
        }
    }

    public boolean getVisibleSymbolPopup() {
        return VisibleSymbolPopup;
    }

    public void setVisibleSymbolPopup(boolean VisibleSymbolPopup) {
        this.VisibleSymbolPopup = VisibleSymbolPopup;
    }

    /**
     * Path of the open file, used as the base directory when pictures and sounds are resolved.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Defaults to false, so the symbol bar never appears until setVisibleSymbolPopup(true) is
     * called.
     */
    boolean VisibleSymbolPopup = false;
    String filePath;

}
