/*
 * Shows a centered popup that translates the code editor's selected text through one of four web
 * translation providers, and can paste the result back into the editor. The constructor inflates
 * the layout and calls init, which wires three spinners (source language, target language,
 * provider) whose listeners record the chosen positions in pos1, pos2 and pos3. Those positions
 * are read later by the translate and key-setup buttons to choose which request method runs. Each
 * request method shows a loading popup, sends the text, and writes the answer into the result
 * view; failures show the raw response in a dialog with a copy button. API keys for the two keyed
 * providers live in the "set" preferences file, which the config dialogs and request methods share
 * by key name.
 */
package com.milelia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.http.HttpData;
import com.http.HttpRequest;
import com.http.onResult;
import com.welrelio.CodeEditText;
import com.welrelio.TextUtil;
import com.galnero.R;
import com.galnero.mToast;
import com.tencentcloudapi.Translate;

import io.github.rosemoe.sora.util.ArrayList;

import java.util.Random;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class TranslationPopup extends BasePopupWindow
 {
  /**
   * Root view returned by createPopupById; the constructor must set it as content before init,
   * because init looks up all its child views.
   */
  View view;
  Context mContext;
  CodeEditText codeeditor;
  Spinner sp1;
  Spinner sp2;
  Spinner sp3;
  ImageView img1;
  TextView tv1;
  TextView tv2;
  Button set;
  Button use;
  Button translation;
  /**
   * pos1 and pos2 index both items and the parallel code list items2 (e.g. position 2 is "英文" in
   * items and "en" in items2); pos3 indexes providers.
   */
  int pos1;
  int pos2;
  int pos3;
  /**
   * Holds the provider keys; tencent() and baidu() read the same names that tencentDialog() and
   * baiduDialog() write.
   */
  SharedPreferences sp;
	public TranslationPopup(Context context,CodeEditText code) {
		super(context);

		setContentView(view=createPopupById(R.layout.popup_translation));
  		mContext=context;
  		codeeditor=code;
  		sp=context.getSharedPreferences("set",Context.MODE_PRIVATE);
  		init();
  	}
  
  public void init()
  {
  //宽度适配anchor
 		setWidthAsAnchorView(false);
  //高度适配anchor
      setHeightAsAnchorView(false);
  //自适应屏幕大小
      setFitSize(false);
  //设置背景色
 		setBackgroundColor(Color.parseColor("#00000000"));
  //设置背景模糊
      setBlurBackgroundEnable(false);
  //居中弹出
      setPopupGravity(Gravity.CENTER);
  
  //允许超出裁剪
      setClipChildren(false);
  //是否允许绑定键盘
      setKeyboardAdaptive(false);
  //设置键盘绑定重力
      setKeyboardGravity(Gravity.BOTTOM);
      //点击外部关闭，外部触摸不穿透
      setOutSideDismiss(true);
      setOutSideTouchable(false);
     // 是否允许返回键退出
     setBackPressEnable(true);
     //允许触摸
     setTouchable(true);
      //设置优先级
      setPriority(Priority.NORMAL);

      sp1=findViewById(R.id.spinner1);
    sp2=findViewById(R.id.spinner2);
    sp3=findViewById(R.id.spinner3);
  img1=findViewById(R.id.imageview1);
  tv1=findViewById(R.id.textview1);
  tv2=findViewById(R.id.textview2);
  set=findViewById(R.id.textview3);
  use=findViewById(R.id.textview4);
  translation=findViewById(R.id.textview5);
  tv2.setHint("待翻译");
  set.setText("密钥配置");
  use.setText("应用");
  translation.setText("翻译");
  // The source view starts with whatever the editor reports as selected, and this is the text the
  // translate button sends.
  tv1.setText(codeeditor.getSelectText(0));
   // items holds the display names and items2 the matching language codes, so the two lists must
   // be kept in the same order and length.
   ArrayList<String> items=new ArrayList<>();
   ArrayList<String> items2=new ArrayList<>();
   items.add("自动识别");
   items2.add("auto");
   items.add("中文");
   items2.add("zh");
   items.add("英文");
   items2.add("en");
   items.add("繁体中文");
   items2.add("cht");
   items.add("日语");
   items2.add("jp");
   items.add("俄语");
   items2.add("ru");
   items.add("韩语");
   items2.add("kor");
   items.add("德语");
   items2.add("de");
   items.add("法语");
   items2.add("fra");
 
   // The providers are matched by label prefix (startsWith) in three listeners, so renaming a
   // label means updating those checks too.
   ArrayList<String> providers=new ArrayList<>();
   providers.add("翻译1(中英,不支持多行)");
   providers.add("翻译2(中英,不支持多行)");
   providers.add("百度翻译(100w/月)");
   providers.add("腾讯翻译(500w/月)");
   
   ArrayAdapter<String> adapter=new ArrayAdapter<>(mContext,android.R.layout.simple_spinner_dropdown_item,items);
   ArrayAdapter<String> adapter2=new ArrayAdapter<>(mContext,android.R.layout.simple_spinner_dropdown_item,providers);
   sp1.setAdapter(adapter);
   sp2.setAdapter(adapter);
   sp1.setBackgroundColor(Color.parseColor("#00000000"));
   sp2.setBackgroundColor(Color.parseColor("#00000000"));
   sp3.setAdapter(adapter2);
   sp3.setBackgroundColor(Color.parseColor("#00000000"));
   
   sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
     pos1=position;
    }
    public void onNothingSelected(AdapterView<?> parent){}
   });
  
  
  
  sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
     pos2=position;
    }
    public void onNothingSelected(AdapterView<?> parent){}
   });
   
   sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
     // Every selection first re-enables the language spinners and shows the config button, and
     // then each branch adjusts from there. That keeps a switch from a keyless provider back to a
     // keyed one from leaving the spinners locked.
     String p=providers.get(position);
     pos3=position;
     sp1.setEnabled(true);
     sp2.setEnabled(true);
     set.setVisibility(View.VISIBLE);
     if(p.startsWith("百度翻译")){
      sp1.setSelection(0,true);
      sp2.setSelection(1,true);
     }else if(p.startsWith("腾讯翻译")){
      sp1.setSelection(0,true);
      sp2.setSelection(1,true);
     }
     else if(p.startsWith("翻译1"))
     {
      // The two keyless providers take no language parameters, so the language spinners are
      // locked, reset to position 0, and key setup is hidden.
      sp1.setEnabled(false);
      sp2.setEnabled(false);
      sp1.setSelection(0,true);
      sp2.setSelection(0,true);
      set.setVisibility(View.GONE);
     }
     else if(p.startsWith("翻译2"))
     {
      sp1.setEnabled(false);
      sp2.setEnabled(false);
      sp1.setSelection(0,true);
      sp2.setSelection(0,true);
      set.setVisibility(View.GONE);
     }
    }
    public void onNothingSelected(AdapterView<?> parent){}
   });
   
   // Defaults: auto-detect to 中文, with the first keyless provider.
   sp1.setSelection(0,true);
   sp2.setSelection(1,true);
   sp3.setSelection(0,true);
   
   img1.setImageResource(R.drawable.ic_arrow_left_right);
   
   img1.setOnClickListener(new View.OnClickListener(){
     public void onClick(View arg0)
     {
      // Swaps source and target using the last recorded positions; e.g. pos1=0, pos2=1 sets sp1 to
      // 1 and sp2 to 0.
      sp1.setSelection(pos2,true);
      sp2.setSelection(pos1,true);
     }
    });
   
   set.setOnClickListener(new View.OnClickListener(){
    public void onClick(View arg0)
    {
      if(providers.get(pos3).startsWith("百度翻译")){
       baiduDialog();
      }else if(providers.get(pos3).startsWith("腾讯翻译")){
       tencentDialog();
      }
      else if(providers.get(pos3).startsWith("翻译1"))
      {
       mToast.makeText(mContext,"无需配置");
      }
      else if(providers.get(pos3).startsWith("翻译2"))
      {
       mToast.makeText(mContext,"无需配置");
      }
    }
   });
   
  use.setOnClickListener(new View.OnClickListener(){
    public void onClick(View arg0)
    {
    	String textall=tv2.getText().toString();
    	// An empty result view means nothing has been translated yet, so nothing is pasted and the
    	// popup stays open.
    	if(!textall.equals("")){
    		codeeditor.pasteText(textall);
    		dismiss(true);
    	}else mToast.makeText(mContext,"还未翻译");
    }
  });
  
  translation.setOnClickListener(new View.OnClickListener(){
    public void onClick(View arg0)
    {
    	String texts=tv1.getText().toString();
    	if(providers.get(pos3).startsWith("百度翻译")){
    		// Keyed providers get language codes looked up through items2 by the recorded spinner
    		// positions.
    		baidu(texts,items2.get(pos1),items2.get(pos2));
    	}else if(providers.get(pos3).startsWith("腾讯翻译")){
    		tencent(texts,items2.get(pos1),items2.get(pos2));
    	}
    	else if(providers.get(pos3).startsWith("翻译1"))
     {
     translation1(texts);
     }
     else if(providers.get(pos3).startsWith("翻译2"))
     {
     translation2(texts);
     }
    }
  });
	
	
	}
 private void translation2(String text)
 {
  HttpRequest hr=new HttpRequest();
  HttpData hd=new HttpData();
  // Only the URL-encoded text is sent; the response is expected to be JSON with a top-level "text"
  // field.
  hd.setUrl("https://v.api.aa1.cn/api/api-fanyi-yd/index.php?type=3&msg=" + Uri.encode(text));
  hd.getData().put("Accept", "UTF-8");
  final loadingPopup load=new loadingPopup(mContext);
  load.showPopupWindow();
  hr.send(getContext(), hd, new onResult(){
    public void result(String data)
    {
  // The loading popup is closed before parsing, so it also closes when the parse fails.
  if(load!=null && load.isShowing() == true)
   {
    load.dismiss(false);
   }
    try{
     JSONObject json=new JSONObject(data);
     String dst=json.getString("text");
     tv2.setText(dst);
    }catch(Exception e){
     // Any response that isn't the expected JSON is shown in full in a dialog instead of the
     // result view.
     ToastDialog("翻译结果",data);
    }
    }});
  }
  
  private void translation1(String text){
  HttpRequest hr=new HttpRequest();
  HttpData hd=new HttpData();
  hd.setUrl("https://api.52vmy.cn/api/query/fanyi?type=json&msg="+Uri.encode(text));
  hd.getData().put("Accept", "UTF-8");
  final loadingPopup load=new loadingPopup(mContext);
  load.showPopupWindow();
  hr.send(getContext(), hd, new onResult(){
    public void result(String data)
    {
  if(load!=null && load.isShowing() == true)
   {
    load.dismiss(false);
   }
    try{
     JSONObject json=new JSONObject(data);
     // This provider nests the result as data.target, so the path differs from translation2.
     JSONObject datas=json.getJSONObject("data");
     String dst=datas.getString("target");
     tv2.setText(dst);
    }catch(Exception e){
     ToastDialog("翻译结果",data);
    }
    }});
  
  }
 private void tencent(String text,String from,String to)
 {
    String SecretId=sp.getString("腾讯翻译ID","");
    String SecretKey=sp.getString("腾讯翻译KEY","");
    // With either credential missing, the user is sent to the config dialog, and the method
    // returns before any loading popup is shown.
    if(SecretId.equals("")||SecretKey.equals("")){
     mToast.makeText(mContext,"腾讯翻译还未配置");
     tencentDialog();
     return;
    }
    final loadingPopup load=new loadingPopup(mContext);
  load.showPopupWindow();
    // The listener's string is written to the result view as it arrives, with no parsing here.
    Translate.fromto(text,from,to,SecretId,SecretKey, new Translate.TranslationListener() {
      @Override
      public void onTranslationResult(String data) {
     if(load!=null && load.isShowing() == true)
   {
    load.dismiss();
   }
     tv2.setText(data);
      }
   });
   
   
  }
  private void tencentDialog()
  {
    AlertDialog.Builder dia = new AlertDialog.Builder(mContext);
    dia.setTitle("腾讯翻译配置");
    
    final EditText appid=new EditText(mContext);
    appid.setHint("SecretId");
    appid.setText(sp.getString("腾讯翻译ID",""));
    
    
    
    final EditText key=new EditText(mContext);
    key.setHint("SecretKey");
    key.setText(sp.getString("腾讯翻译KEY",""));
    
    final LinearLayout main=new LinearLayout(mContext);
    main.setOrientation(LinearLayout.VERTICAL);
    main.addView(appid);
    main.addView(key);
    dia.setView(main);
    // commit() writes both values at once, so tencent() sees the new pair on the next translate
    // click.
    dia.setPositiveButton("确定", (dialog, which) -> {
      String APPID=appid.getText().toString();
        String KEY=key.getText().toString();
        sp.edit().putString("腾讯翻译ID",APPID)
      .putString("腾讯翻译KEY",KEY)
      .commit();
        mToast.makeText(mContext,"配置完毕");
        dialog.dismiss();
    });
    dia.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
    
    AlertDialog al = dia.create();
    al.show(); 
  }
  private void baidu(String text,String from,String to)
  {
  Random random=new Random();
  // nextInt(900000000) gives 0..899999999, so adding 100000000 always yields a nine-digit salt
  // from 100000000 to 999999999.
  int randomNumber=random.nextInt(900000000)+100000000;
  String appid=sp.getString("百度APPID","");
  String salt=randomNumber+"";
  String key=sp.getString("百度KEY","");
  if(appid.equals("")||key.equals("")){
   mToast.makeText(mContext,"百度翻译还未配置");
   baiduDialog();
   return;
  }
  try{
  // 签名: md5(appid + 原文 + salt + 密钥)
  String md5=DigestUtils.md5Hex(appid+text+salt+key);
  
  HttpRequest hr=new HttpRequest();
  HttpData hd=new HttpData();
  hd.setUrl("https://fanyi-api.baidu.com/api/trans/vip/translate");
  hd.getData().put("Accept", "UTF-8");
  // The parameters go through setParam rather than the URL, with from and to taken from items2
  // codes.
  String param="from="+from+"&to="+to+"&appid="+appid+"&salt="+salt+"&sign="+md5+"&q="+Uri.encode(text);
  hd.setParam(param);
  final loadingPopup load=new loadingPopup(mContext);
  load.showPopupWindow();
  hr.send(getContext(), hd, new onResult(){
    public void result(String data)
    {
  if(load!=null && load.isShowing() == true)
   {
    load.dismiss(false);
   }
    String res="";
    try{
     JSONObject json=new JSONObject(data);
     JSONArray trans_result=json.getJSONArray("trans_result");
     // Each array entry holds one translated segment, and segments are joined with newlines; two
     // entries with dst "A" and "B" produce "A\nB".
     if(trans_result!=null && trans_result.length()>0){
      for(int i=0;i<trans_result.length();i++)
      {
       JSONObject json2=new JSONObject(trans_result.getString(i));
       if(i<=0){
        res=json2.getString("dst");
       }else res=res+"\n"+json2.getString("dst");
      }
     tv2.setText(res);
     }else ToastDialog("翻译结果",data);
    }catch(Exception e){
     ToastDialog("翻译结果",data);
    }
    }});
  }catch(Exception e){
   // Catches failures while building the request, shown under the "错误" title with the exception
   // message.
   ToastDialog("错误",e.getMessage());
  }
  }
  
  /**
   * The copy button copies exactly the message shown, so a raw error response can be pasted
   * elsewhere.
   */
  private void ToastDialog(String title,String text){
   final AlertDialog dialog = new AlertDialog.Builder(mContext)
    .setTitle(title)
    .setMessage(text)
    .setPositiveButton("复制", new DialogInterface.OnClickListener(){
    public void onClick(DialogInterface dia, int which)
    {
     TextUtil.copyText(mContext,text);
     dia.dismiss();
    }
   })
    .create();
    dialog.show();
    }

  private void baiduDialog()
  {
    AlertDialog.Builder dia = new AlertDialog.Builder(mContext);
    dia.setTitle("百度翻译配置");
    
    final EditText appid=new EditText(mContext);
    appid.setHint("APP ID");
    appid.setText(sp.getString("百度APPID",""));
    
    
    
    final EditText key=new EditText(mContext);
    key.setHint("密钥");
    key.setText(sp.getString("百度KEY",""));
    
    final LinearLayout main=new LinearLayout(mContext);
    main.setOrientation(LinearLayout.VERTICAL);
    main.addView(appid);
    main.addView(key);
    dia.setView(main);
    // Saves to the same two keys that baidu() reads, replacing any earlier pair.
    dia.setPositiveButton("确定", (dialog, which) -> {
      String APPID=appid.getText().toString();
        String KEY=key.getText().toString();
        sp.edit().putString("百度APPID",APPID)
      .putString("百度KEY",KEY)
      .commit();
        mToast.makeText(mContext,"配置完毕");
        dialog.dismiss();
    });
    dia.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
    
    AlertDialog al = dia.create();
    al.show(); 
  }
  
 private boolean isNightModeActive () {
    return (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
 @Override
 protected Animation onCreateShowAnimation() {
  // Show and dismiss both use a scale centered on the popup, so it grows in and shrinks out from
  // its middle.
  return AnimationHelper.asAnimation()
    .withScale(ScaleConfig.CENTER)
    .toShow();
 }
	@Override
	protected Animation onCreateDismissAnimation() {
		return AnimationHelper.asAnimation()
				.withScale(ScaleConfig.CENTER)
				.toDismiss();
	}
}
