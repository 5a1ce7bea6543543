/*
 * Builds a settings screen whose rows are created in code and appended one by one to a vertical
 * container, each bound to a key in the "set" shared preferences file. onCreate inflates the
 * layout and posts setLayout to the main looper; setLayout then calls the row helpers in display
 * order. Rows either toggle a boolean directly, open a popup whose dismiss listener re-reads the
 * preference and refreshes the row, or open a dialog or another activity. Row-building helpers
 * share the preferences object, the row height and the container. Several settings are also pushed
 * into the editor view in this layout as soon as their popup closes.
 */
package com.galnero;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.welrelio.CodeEditText;
import com.welrelio.ViewUtil;
import com.milelia.EditPopup;
import com.milelia.FontPopup;
import com.milelia.SearchmodePopup;
import com.milelia.SeekbarPopup;
import com.milelia.SpacingPopup;
import com.milelia.UnplottableCharPopup;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.core.UpgradeManager;
import com.tencent.upgrade.core.UpgradeReqCallbackForUserManualCheck;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

public class Main_Set extends AppCompatActivity {

    LinearLayout main;
    MaterialToolbar toolbar;
    AppBarLayout appbar;
    CodeEditText codeedit;
    /**
     * Shared by every row and listener; all writes use commit(), so a value is on disk before the
     * next read in a dismiss listener.
     */
    SharedPreferences sp;
    /**
     * Height handed to ViewUtil.setLayoutParams for section headers, switch rows and the
     * containers built by getLinear, so one change resizes every row.
     */
    int height = 60;

    @Override
    public Resources getResources() {
        // When the configured font scale is anything other than 1, it is replaced with 0.8 and
        // written back, so a system scale of 1.3 or 0.9 both render at 0.8, while a scale of
        // exactly 1 is left untouched.
        Resources res = super.getResources();
        // 禁止系统调节字体
        Configuration configuration = res.getConfiguration();
        if (configuration.fontScale != 1)//非默认值
        {
            configuration.fontScale = 0.8f; //设置为0.8
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the layout is inflated, so sp is already set by the time the posted
        // setLayout runs.
        sp = getApplicationContext().getSharedPreferences("set", MODE_PRIVATE);
        setContentView(R.layout.main_set);
        main = findViewById(R.id.linear);

        toolbar = findViewById(R.id.toolbar);
        appbar = findViewById(R.id.appbar);
        codeedit = findViewById(R.id.codeeditor);

        setSupportActionBar(toolbar);
        setTitle("设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 延迟 1 毫秒后构建设置项
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after onCreate has returned, by which point main,
                // toolbar and codeedit have all been bound.
                setLayout();
            }
        }, 1);
    }

    /**
     * Each helper appends to main as it is called, so the order of calls here is the order of rows
     * on screen; moving a call moves its row.
     */
    private void setLayout() {
        // Guard kept so setLayout still works if it ever runs with sp unset.
        if (sp == null) {
            sp = getApplicationContext().getSharedPreferences("set", MODE_PRIVATE);
        }
        String ConfigurationFile = sp.getString("配置包", "");
        // An empty stored path is replaced by the default path, and the default is both committed
        // and used locally, so the row shows a real path on the first launch.
        if (ConfigurationFile.equals("")) {
            sp.edit().putString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip").commit();
            ConfigurationFile = "/storage/emulated/0/GalneRo/1.15配置包.zip";
        }

        Text("基础配置");
        EditPopup pzbpopup = new EditPopup(this, "配置包路径", "配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip");
        // ConfigurationFile goes in as the tip, which getLinear sets as a hint; it stays visible
        // until the dismiss listener calls setText.
        TextView pzbpath = Popup2("配置包路径", ConfigurationFile, "配置包", pzbpopup).tip;
        pzbpopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                File f = new File(sp.getString("配置包", ""));
                // The path must exist, be a regular file and have a name ending in ".zip"; for
                // example "/sdcard/x.rar" fails the suffix check, shows the toast and restores the
                // default, while the row keeps whatever text it showed before.
                if (!f.exists() || !f.isFile() || !f.getName().endsWith(".zip")) {
                    mToast("目录无效");
                    sp.edit().putString("配置包", "/storage/emulated/0/GalneRo/1.15配置包.zip").commit();
                } else {
                    // Appending "" turns the Path into its string form for display.
                    pzbpath.setText(f.toPath() + "");
                }
            }
        });

        // Each Switch call takes the title, the description, the preference key and the default
        // used while that key is unset.
        Switch("翻译原文", "打开编译器后对原文进行翻译", "原文翻译", false);
        Switch("打开上一次项目", "当选项打开后，编译器会记住上一次项目，在下次打开后会重新打开上一次项目", "打开上一次项目", false);
        Switch("打开项目前确认", "打开上一次项目时需确认", "打开项目确认", false);

        Line();
        Text("编辑器");

        //字体大小
        SeekbarPopup textsize = new SeekbarPopup(this, "编辑器字体大小", "字体大小", 14);
        // The stored size, default 14, is the row's initial hint; on dismiss it becomes real text
        // and is also applied to the editor view.
        TextView t0 = Popup2("字体大小", sp.getInt("字体大小", 14) + "", "字体大小", textsize).tip;
        textsize.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                t0.setText(sp.getInt("字体大小", 14) + "");
                codeedit.setTextSize(sp.getInt("字体大小", 14));
            }
        });
        //自定义字体
        String ttfpath = sp.getString("字体路径", "默认");
        // If the stored font path does not name an existing regular file, the row shows "默认" and
        // the key is cleared, so a font deleted since the last visit is not shown as active.
        File f = new File(sp.getString("字体路径", ""));
        if (!f.exists() || !f.isFile()) {
            ttfpath = "默认";
            sp.edit().putString("字体路径", "").commit();
        }
        FontPopup ttfpopup = new FontPopup(this, "字体路径（.ttf）", "字体路径", "");
        TextView ttftext = Popup2("自定义字体", ttfpath, "字体路径", ttfpopup).tip;
        ttfpopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The row first shows either the stored path or "默认" when the path is empty, and
                // then validation may override it: a path that is missing, is not a file or does
                // not end in ".ttf" resets both the text and the key.
                if (sp.getString("字体路径", "").equals("")) {
                    ttftext.setText("默认");
                } else {
                    ttftext.setText(sp.getString("字体路径", ""));
                }
                File f = new File(sp.getString("字体路径", ""));
                if (!f.exists() || !f.isFile() || !f.getName().endsWith(".ttf")) {
                    mToast("目录无效");
                    ttftext.setText("默认");
                    sp.edit().putString("字体路径", "").commit();
                }
            }
        });
        //颜色方案
        LinearLayout colortheme = Linear("配色方案", "代码高亮显示设置").container;
        // The row only carries a click listener; the colour settings live in the
        // ColorConfiguration activity.
        colortheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Main_Set.this, ColorConfiguration.class);
                startActivity(i);
            }
        });
        Switch("启用提示", "当输入内容时显示当前可补全信息", "提示开关", true);
        //提示方式
        String ssms = "精确搜索";
        // The "提示方式" boolean picks the label: true is shown as "模糊搜索" and false or unset as
        // "精确搜索".
        if (sp.getBoolean("提示方式", false)) {
            ssms = "模糊搜索";
        }
        SearchmodePopup popup1 = new SearchmodePopup(this);
        TextView t1 = Popup2("提示方式", ssms, "提示方式", popup1).tip;
        popup1.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The label is recomputed from the preference after the popup closes, so it
                // matches whatever the popup committed.
                if (sp.getBoolean("提示方式", false)) {
                    t1.setText("模糊搜索");
                } else {
                    t1.setText("精确搜索");
                }
            }
        });

        Switch("启用快捷符", "当编辑时显示可快捷符编辑栏", "快捷栏", true);
        //快捷栏符号
        String symbol = "{\n" +
                "\"→\"  :  \" \",\n" +
                "\"[\"  :  \"[]\",\n" +
                "\"]\"  :  \"]\",\n" +
                "\"(\"  :  \"()\",\n" +
                "\")\"  :  \")\",\n" +
                "\",\"  :  \",\",\n" +
                "\".\"  :  \".\",\n" +
                "\":\"  :  \":\",\n" +
                "\"#\"  :  \"#\",\n" +
                "\"+\"  :  \"+\",\n" +
                "\"-\"  :  \"-\",\n" +
                "\"*\"  :  \"*\",\n" +
                "\"/\"  :  \"/\"\n" +
                "}";
        // The default is a brace-delimited list of quoted symbol pairs, used only to prefill the
        // dialog while "快捷符" is unset; whatever the user types is stored as raw text without
        // parsing.
        this.symbol("快捷栏内容", "设置编译时快捷栏中符号内容", "快捷符", symbol);
        //不可打印字符
        UnplottableCharPopup unplottableCharPopup = new UnplottableCharPopup(this);
        // The description is passed as the tip and is never replaced by setText, so it stays as
        // the row's hint.
        Popup2("绘制不可打印字符标志", "选择编译器绘制那些不可打印字符", "不可打印字符", unplottableCharPopup);
        unplottableCharPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The stored flags, default 0, are applied to the editor view as soon as the popup
                // closes.
                codeedit.setNonPrintablePaintingFlags(sp.getInt("不可打印字符", 0));
            }
        });
        //空间占比
        Popup("额外空间占比", sp.getInt("空间占比", 70), "空间占比", new SpacingPopup(this, "编辑框额外空间占比", "空间占比", 70));

        // Defaults differ per key: for instance the magnifier defaults on and word wrap defaults
        // off, until the user first toggles them.
        Switch("自动换行", "当编辑文本超出屏幕范围自动换行", "自动换行", false);
        Switch("启用放大镜", "编译器选中文本时放大光标出文本", "放大镜", true);
        Switch("固定行号", "编译器水平移动时固定行号位置", "固定行号", false);
        Switch("退出保存", "关闭程序前自动保存", "退出保存", false);

        Line();
        Text("隐私");

        // The "日志" key defaults to true, so the switch shows as on until it is first turned off.
        Switch("使用数据收集", "打开后，APP会自动收集app使用数据以及错误问题", "日志", true);

        Line();
        Text("更新");

        //更新
        Row upl = Linear("检查更新", "手动检查是否需要更新");
        LinearLayout up = upl.container;
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The waiting text is shown at once and then replaced by whichever callback fires;
                // each callback runs its super implementation before updating the tip.
                upl.tip.setText("请稍后...");
                try {
                    // An exception thrown by checkUpgrade itself is caught, which leaves the tip
                    // showing the waiting text.
                    UpgradeManager.getInstance().checkUpgrade(true, null, new UpgradeReqCallbackForUserManualCheck() {
                        @Override
                        public void onFail(int code, String message) {
                            super.onFail(code, message);
                            upl.tip.setText(message + "[" + code + "]");
                        }
                        @Override
                        public void onReceivedNoStrategy() {
                            super.onReceivedNoStrategy();
                            upl.tip.setText("未发现新版本");
                        }
                        @Override
                        public void onReceiveStrategy(UpgradeStrategy upgradeStrategy) {
                            super.onReceiveStrategy(upgradeStrategy);
                            upl.tip.setText("发现新版本！");
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        Line();
        Text("关于");

        // Like the colour row, this is a plain row whose click opens another activity, About.
        LinearLayout aboutL = Linear("更多信息", "有关Rwmod更多信息").container;
        aboutL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Main_Set.this, About.class);
                startActivity(i);
            }
        });
    }

    /**
     * Divider one unit high and full width, with the margin array handed to ViewUtil along with
     * it.
     */
    private void Line() {
        View t = new View(this);
        t.setBackgroundColor(Color.parseColor("#888888"));
        ViewUtil.setLayoutParams(this, t, LinearLayout.LayoutParams.MATCH_PARENT, 1, 0, new int[]{0, 10, 0, 10});
        main.addView(t);
    }

    /**
     * Section header, a non-clickable label that is the same height as the rows below it.
     */
    private void Text(String s) {
        TextView t = new TextView(this);
        t.setTextColor(Color.parseColor("#aa000050"));
        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewUtil.setLayoutParams(this, t, LinearLayout.LayoutParams.MATCH_PARENT, height, 0, null);
        t.setPadding(30, 0, 30, 0);
        t.setText(s);
        main.addView(t);
    }

    /**
     * Adds a row with a switch bound to the boolean key, using defValue as the default when the key
     * is unset.
     */
    private void Switch(String title, String tip, String key, boolean defValue) {
        LinearLayout l = new LinearLayout(this);
        l.setPadding(30, 0, 30, 0);
        Animation(l);
        l.setOrientation(LinearLayout.HORIZONTAL);
        ViewUtil.setLayoutParams(this, l, LinearLayout.LayoutParams.MATCH_PARENT, height, 0, null);
        Switch s1 = new Switch(this);
        // Reads the stored boolean, or defValue while the key is unset; the switch is left
        // unchecked if the read throws.
        try {
            s1.setChecked(sp.getBoolean(key, defValue));
        } catch (Exception e) {
        }
        ViewUtil.setLayoutParams(this, s1, LinearLayout.LayoutParams.WRAP_CONTENT, height, 0, null);
        LinearLayout l1 = getLinear(title, tip).container;
        ViewUtil.setLayoutParams(this, l1, LinearLayout.LayoutParams.WRAP_CONTENT, height, 1, null);
        l.addView(l1);
        l.addView(s1);
        // A tap anywhere on the row goes through performClick, which toggles the switch and fires
        // its listener, so tapping the row or the switch stores the value the same way.
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s1.performClick();
            }
        });
        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the state after the toggle, so the preference always matches what the
                // switch shows.
                sp.edit().putBoolean(key, s1.isChecked()).commit();
            }
        });
        main.addView(l);
    }

    /**
     * Shows the popup on click but sets no dismiss listener; the Row is returned so the caller can
     * attach its own listener and update tip, as setLayout does for each Popup2 row.
     */
    private Row Popup2(String title, String tip, String key, BasePopupWindow popup) {
        Row lay = getLinear(title, tip);
        LinearLayout l = lay.container;
        l.setPadding(30, 0, 30, 0);
        Animation(l);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.showPopupWindow();
            }
        });
        main.addView(l);
        return lay;
    }

    private void Popup(String title, String tip, String key, BasePopupWindow popup) {
        Row lay = getLinear(title, tip);
        LinearLayout l = lay.container;
        l.setPadding(30, 0, 30, 0);
        Animation(l);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.showPopupWindow();
            }
        });
        // On dismiss the tip shows the stored string, falling back to the original tip text when
        // the key is unset.
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lay.tip.setText(sp.getString(key, tip));
            }
        });
        main.addView(l);
    }

    /**
     * Integer variant: with the spacing row, an unset key and a default of 70 produce the hint
     * "70", and after dismissal the text "70" until another value is stored.
     */
    private void Popup(String title, int tip, String key, BasePopupWindow popup) {
        Row lay = getLinear(title, tip + "");
        LinearLayout l = lay.container;
        l.setPadding(30, 0, 30, 0);
        Animation(l);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.showPopupWindow();
            }
        });
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lay.tip.setText(sp.getInt(key, tip) + "");
            }
        });
        main.addView(l);
    }

    /**
     * Opens a dialog prefilled with the stored string; OK commits the input and shows it as the
     * tip, while Cancel only dismisses the dialog.
     */
    private void Edit(String title, String tip, String key) {
        Row lay = getLinear(title, tip);
        LinearLayout l = lay.container;
        l.setPadding(30, 0, 30, 0);
        Animation(l);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main_Set.this);
                builder.setTitle("输入信息");
                EditText editText = new EditText(Main_Set.this);
                editText.setText(sp.getString(key, ""));
                builder.setView(editText);
                builder.setPositiveButton("确定", (dialog1, which) -> {
                    String input = editText.getText().toString();
                    sp.edit().putString(key, input).commit();
                    lay.tip.setText(sp.getString(key, ""));
                });
                builder.setNegativeButton("取消", (dialog1, which) -> {
                    dialog1.dismiss();
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        main.addView(l);
    }

    /**
     * Same dialog flow as Edit, but prefilled with defValue while the key is unset; the tip is not
     * updated, so the description stays as the hint.
     */
    private void symbol(String title, String tip, String key, String defValue) {
        Row lay = getLinear(title, tip);
        LinearLayout l = lay.container;
        l.setPadding(30, 0, 30, 0);
        Animation(l);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main_Set.this);
                builder.setTitle("快捷符编辑");
                EditText editText = new EditText(Main_Set.this);
                editText.setText(sp.getString(key, defValue));
                builder.setView(editText);
                builder.setPositiveButton("确定", (dialog1, which) -> {
                    String input = editText.getText().toString();
                    sp.edit().putString(key, input).commit();
                });
                builder.setNegativeButton("取消", (dialog1, which) -> {
                    dialog1.dismiss();
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        main.addView(l);
    }

    /**
     * Plain clickable row with no listener attached; the caller adds its own click behaviour
     * through the returned Row.
     */
    private Row Linear(String title, String tip) {
        Row row = getLinear(title, tip);
        LinearLayout l = row.container;
        l.setPadding(30, 0, 30, 0);
        Animation(l);
        main.addView(l);
        return row;
    }

    /**
     * Builds a vertical container holding a 14-size title above a 12-size tip, but does not add it
     * to main; each caller pads it and attaches it itself.
     */
    private Row getLinear(String title, String tip) {
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        ViewUtil.setLayoutParams(this, l, LinearLayout.LayoutParams.MATCH_PARENT, height, 0, new int[]{0, 0, 0, 10});
        l.setBackgroundColor(Color.parseColor("#00000000"));
        TextView t = new TextView(this);
        t.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        t.setTextSize(14);
        t.setTextColor(Color.parseColor("#000000"));
        t.setText(title);
        TextView t1 = new TextView(this);
        t1.setGravity(Gravity.TOP | Gravity.LEFT);
        t1.setTextSize(12);
        t1.setTextColor(Color.parseColor("#333333"));
        // The description is set as a hint, not as text. It shows only while the tip view is empty,
        // and any setText on that view replaces it.
        t1.setHint(tip);
        ViewUtil.setLayoutParams(this, t, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1, null);
        ViewUtil.setLayoutParams(this, t1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1, null);
        l.addView(t);
        l.addView(t1);
        return new Row(l, t, t1);
    }

    /**
     * Holds the views of one row so that listeners can change the tip text after the row has been
     * built.
     */
    public class Row {
        LinearLayout container;
        TextView title;
        TextView tip;

        public Row(LinearLayout container, TextView title, TextView tip) {
            this.container = container;
            this.title = title;
            this.tip = tip;
        }
    }

    /**
     * Resolves the theme's selectableItemBackground and sets it as the background, which replaces
     * the transparent colour set in getLinear; this is why each caller invokes it after getLinear.
     */
    private void Animation(View v) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        v.setBackgroundResource(typedValue.resourceId);
    }

    /**
     * Shows a short message through the mToast helper, using this activity as the context.
     */
    private void mToast(String s) {
        mToast.makeText(this, s);
    }

}
