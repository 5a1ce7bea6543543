/*
 * Shows the app's home screen: help text loaded from assets, remote announcements, and a button
 * that picks a .ini, .md or .template file and opens it in CodeIde. onCreate drives the flow: it
 * loads the help text, fetches announcements, ensures storage access and copies the bundled config
 * package out, then shows a saved crash log or else opens a file passed in from outside or the
 * last edited file. Preferences in "set" hold the config package path, the last edited file and
 * the open options. Announcement popups can open links, copy text, show toasts or download a file
 * into the GalneRo folder.
 */
package com.galnero;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.http.HttpData;
import com.http.HttpRequest;
import com.http.onResult;
import com.welrelio.CodeIde;
import com.welrelio.TextUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.upgrade.core.UpgradeManager;
import com.tencent.upgrade.core.UpgradeReqCallbackForUserManualCheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
	
	Button bt;
	TextView text;
	Context context = this;
	Main main;
	
	String htmlTextStr = "";
	
	/**
	 * Any font scale other than exactly 1 is replaced by 0.8 before the resources are returned, so
	 * a system scale of 1.3 also ends up as 0.8.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration configuration = res.getConfiguration();
		if (configuration.fontScale != 1) {
			configuration.fontScale = 0.8f;//1为字体正常大小，这里设置0.8倍字体
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}
	
	SharedPreferences sp;
	Zip zip;
	MaterialToolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("set",MODE_PRIVATE);
		setContentView(R.layout.activity_main);
		
		text = findViewById(R.id.activitymainTextView1);
		bt = findViewById(R.id.activitymainButton1);
		toolbar = findViewById(R.id.toolbar);
		
		bt.setBackgroundColor(Color.parseColor("#00000000"));
		
		
		if(main == null){
			main = (Main)getApplication();
		}
		// Registers this activity with the application object; onDestroy undoes it with removeAc.
		main.createAc(this);
		setSupportActionBar(toolbar);
		setTitle("首页");
		//使用说明
		InstructionsForUse();
		// Runs after InstructionsForUse() so that a resident announcement is appended to the help
		// text already loaded.
		Announcement();
		UpgradeManager.getInstance().checkUpgrade(false, null, new UpgradeReqCallbackForUserManualCheck());
		//申请存储权限
		if(requestPermission(true)){
			//导出配置包
			ExportZip();
		}else{
			text.setText("暂无储存权限 请授权后使用");
		}
		//获取崩溃日志
		SharedPreferences error = getSharedPreferences("error",MODE_PRIVATE);
		//获取异常信息
		String errorstr = error.getString("崩溃日志","");
		//判断是否为空
		if(!errorstr.equals("")){
			//创建弹窗
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("发生崩溃异常")
				.setMessage(errorstr)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					//复制日志文件
					@Override
					public void onClick(DialogInterface dia, int which) {
						TextUtil.copyText(MainActivity.this,errorstr);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
			dialog.show();
			// The log is cleared once shown, so each crash is reported a single time; while a log
			// is pending, neither the external file nor the last project is opened on this launch.
			error.edit().putString("崩溃日志","").commit();
		}else{
			//判断权限
			if(requestPermission(false)){
				//获取打开方式
				Intent intent = getIntent();
				String action = intent.getAction();
				//判断是否为外部打开
				if (Intent.ACTION_VIEW.equals(action)) {
					//从外部获取文件路径
					Uri uri = intent.getData();
					String path = FileChooseUtil.getPath(this,uri);
					EditFile(path,"外部");
				}else{
					// Reopening the last project is opt-in and only happens when the activity was
					// not started by an ACTION_VIEW intent.
					if(sp.getBoolean("打开上一次项目",false)){
						//尝试打开上一次运行的文件
						openFile();
					}
				}
			}
		}
		
		bt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					//判断储存权限 有的话就可以选择文件 没有就不要点
					if(requestPermission(false)){
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
						//筛选所有文件
						intent.setType("*/*");
						//可以被打开
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						//回调
						startActivityForResult(intent,1);
					}else{
						mToast("暂无权限");
					}
				}
			});
	}
	
	/**
	 * A response starting with "[!]" is treated as a failed request and ignored. Otherwise the
	 * body must be JSON with a "data" array of {title, message} items. An item titled 常驻公告 is
	 * appended to the help text, and every other item goes to Messagepopup. Parse errors are
	 * swallowed, so a bad response shows nothing.
	 */
	private void Announcement(){
		//创建实例
		HttpData httpdata = new HttpData();
		//设置网址
		httpdata.setUrl(sp.getString("公告地址","http://203.0.113.10:2333/api.php"));
		//发送数据
		HttpRequest.send(getApplicationContext(), httpdata, new onResult(){
				@Override
				public void result(String htmltext){
					//判断是否返回异常
					if(!htmltext.startsWith("[!]")){
						try{
							//解析json
							JSONObject json = new JSONObject(htmltext);
							JSONArray jsondata = json.optJSONArray("data");
							//判断是否为空
							if(jsondata != null){
								//全都弹一遍
								for(int i=0;i<jsondata.length();i++){
									JSONObject announcement = jsondata.optJSONObject(i);
									String title = announcement.optString("title");
									String message = announcement.optString("message");
									if(title.equals("常驻公告")){
										if(message != null && !message.equals("")){
											//加载到说明那里
											InstructionsForUse(message);
										}
									}else{
										Messagepopup(title,message);
									}
								}
							}
						}catch(Exception e){
						}
					}
				}
			}
		);
	}
	
	/**
	 * Button settings for the current popup, shared by Messagepopup calls. b1 to b3 map to the
	 * neutral, negative and positive buttons.
	 */
	String b1_name = "",b2_name = "",b3_name = "";
	String b1_url = "",b2_url = "",b3_url = "";
	String b1_copy = "",b2_copy = "",b3_copy = "";
	String b1_toast = "",b2_toast = "",b3_toast = "";
	String b1_down = "",b2_down = "",b3_down = "";
	boolean b1 = false,b2 = false,b3 = false;
	
	/**
	 * message is expected to be a JSON object. 启用 turns the popup on, 版本 is the package version it
	 * targets, 内容 is the text, and 按钮1 to 按钮3 describe the buttons.
	 */
	private void Messagepopup(String title,String message){
		boolean Enable = false;
		// The flags are reset on every call because one announcement response can produce several
		// popups in a row; names and actions left from an earlier popup stay unused while their
		// flag is false.
		b1 = b2 = b3 = false;
		try{
			JSONObject messagejson = new JSONObject(message);
			Enable = messagejson.optBoolean("启用",false);
			
			int Version = getIdeVersion();
			// A popup is shown only for a package older than its 版本: with installed Version 5, 版本
			// 5 is suppressed and 版本 6 stays enabled. When the version can't be read (-1), this
			// check is skipped.
			if(Version != -1)
				if(messagejson.optInt("版本",0) <= Version)
					if(Enable)
						Enable = false;
			
			//未使用默认配置包或未指定版本 禁止弹窗
			if(!sp.getString("配置包","/storage/emulated/0/GalneRo/1.15配置包.zip").equals("/storage/emulated/0/GalneRo/1.15配置包.zip")
					|| messagejson.optInt("版本",0) == 0){
				Enable = false;
			}
			
			message = messagejson.optString("内容","");
			JSONObject b1json = messagejson.optJSONObject("按钮1");
			if(b1json !=null){
				b1 = b1json.optBoolean("启用",false);
				b1_name = b1json.optString("名称","？");
				b1_url = b1json.optString("网址","");
				b1_copy = b1json.optString("复制","");
				b1_toast = b1json.optString("提示","");
				b1_down = b1json.optString("下载","");
			}
			JSONObject b2json = messagejson.optJSONObject("按钮2");
			if(b2json != null){
				b2 = b2json.optBoolean("启用",false);
				b2_name = b2json.optString("名称","？");
				b2_url = b2json.optString("网址","");
				b2_copy = b2json.optString("复制","");
				b2_toast = b2json.optString("提示","");
				b2_down = b2json.optString("下载","");
			}
			JSONObject b3json = messagejson.optJSONObject("按钮3");
			if(b3json != null){
				b3 = b3json.optBoolean("启用",false);
				b3_name = b3json.optString("名称","？");
				b3_url = b3json.optString("网址","");
				b3_copy = b3json.optString("复制","");
				b3_toast = b3json.optString("提示","");
				b3_down = b3json.optString("下载","");
			}
		}catch(Exception e){
			//强制弹窗
			b3 = true;
			b3_name = "确认";
			b3_url = "";
			b3_copy = "";
			b3_toast = "";
			b3_down = "";
			Enable = true;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		if(b1){
			// The values are copied into finals so that a later Messagepopup call, which
			// overwrites the shared fields, can't change what this dialog's buttons do.
			final String url = b1_url, copy = b1_copy, toast = b1_toast, down = b1_down;
			// Each button runs all four actions in turn; an empty value makes that action a no-op,
			// so one button can, for example, both open a page and copy text.
			dialog.setNeutralButton(b1_name, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dia,int which){
						//打开网页
						openWeb(url);
						//复制文本
						Copy(copy);
						//提示
						Toast(toast);
						//下载
						downfile(down);
					}
				});
		}
		if(b2){
			final String url = b2_url, copy = b2_copy, toast = b2_toast, down = b2_down;
			dialog.setNegativeButton(b2_name, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dia,int which){
						//打开网页
						openWeb(url);
						//复制文本
						Copy(copy);
						//提示
						Toast(toast);
						//下载
						downfile(down);
					}
				});
		}
		if(b3){
			final String url = b3_url, copy = b3_copy, toast = b3_toast, down = b3_down;
			dialog.setPositiveButton(b3_name, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dia,int which){
						//打开网页
						openWeb(url);
						//复制文本
						Copy(copy);
						//提示
						Toast(toast);
						//下载
						downfile(down);
					}
				});
		}
		dialog.create();
		// The builder is always filled in, but nothing is displayed unless Enable survived the
		// checks above.
		if(Enable){
			dialog.show();
		}
	}
	
	//前往网页
	private void openWeb(String url){
		if(!url.equals("")){
			// Any URL starting with "http" is opened, which includes https; anything else is
			// ignored silently.
			if(url.startsWith("http")){
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		}
	}
	
	//复制文本
	private void Copy(String t){
		if(!t.equals("")){
			TextUtil.copyText(this,t);
		}
	}
	
	//提示
	private void Toast(String t){
		if(!t.equals("")){
			mToast(t);
		}
	}
	
	//下载文件 完成后移动到配置目录
	private void downfile(String url){
		String filep = filepath+"/下载";
		File fp = new File(filep);
		deleteFolder(fp);
		if(!url.equals("")){
			// With the second setPath argument true, FileDownloader treats the path as a directory
			// and names the file itself, which is why blockComplete rebuilds the path from
			// task.getFilename().
			FileDownloader.getImpl().create(url).setPath(filepath+"/下载",true).setListener(new FileDownloadListener(){
					@Override
					protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes){
						Toast("已添加到下列表");
					}
					
					@Override
					protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes){
						
					}
					
					@Override
					protected void completed(BaseDownloadTask task){
						
					}
					
					@Override
					protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes){
						
					}
					
					@Override
					protected void error(BaseDownloadTask task, Throwable e){
						Toast(String.valueOf(e.getMessage()));
						// After a failed download, ExportZip copies the bundled package back if
						// the GalneRo folder has no package file.
						ExportZip();
					}
					
					@Override
					protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes){
						Toast("数据连接中");
					}
					
					@Override
					protected void blockComplete(BaseDownloadTask task){
						Toast("下载完毕✔️");
						//移动文件
						moveFile(new File(filep+"/"+task.getFilename()),new File(filepath));
					}
					
					@Override
					protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes){
						
					}
					
					@Override
					protected void warn(BaseDownloadTask task){
						
					}
				}).start();
		}
	}
	
	//删除文件夹
	public static void deleteFolder(File folder){
		if(folder.isDirectory()){
			File[] files = folder.listFiles();
			if(files != null){
				for(File file : files){
					if(file.isDirectory()){
						deleteFolder(file);
					}else{
						file.delete();
					}
				}
			}
		}
		folder.delete();
	}
	
	//移动文件
	public void moveFile(File sourceFile,File destinationDirectory){
		// The destination keeps the source's file name; renameTo's result decides which toast is
		// shown, and a failure toast lists both paths.
		File destinationFile = new File(destinationDirectory,sourceFile.getName());
		if(!destinationDirectory.exists()){
			destinationDirectory.mkdirs();
		}else{
			destinationDirectory.delete();
		}
		if(sourceFile.renameTo(destinationFile)){
			mToast("文件替换完毕");
		}else{
			mToast("文件替换失败\n"+sourceFile.toPath()+"\n"+destinationDirectory.toPath());
		}
	}
	
	//获取配置包ide版本
	private int getIdeVersion(){
		//获取配置包路径
		String f = sp.getString("配置包","/storage/emulated/0/GalneRo/1.15配置包.zip");
		if(zip == null){
			zip = new Zip();
		}
		try{
			byte[] fileContent = zip.readZipEntry(f,"配置.json");
			if(fileContent != null){
				String content = new String(fileContent,"UTF-8");
				return new JSONObject(content).optInt("Version",-1);
			}
		}catch(Exception e){}
		return -1;
	}
	
	/**
	 * Posts to the main looper so it can be called from download callbacks and network results
	 * that may not run on the UI thread.
	 */
	private void mToast(final String s) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mToast.makeText(getApplicationContext(), s);
			}
		});
	}
	
	/**
	 * Checks run in order: a null path stops at once, then paths under Android/data are refused.
	 * The file must then exist, be a regular file and end in .ini, .md or .template.
	 */
	private void EditFile(String path,String from){
		//判断文件是否获取到路径
		if(path ==null){
			mToast.makeText(this,"无法定位到路径");
			return;
		}
		//判断是否权限已受限
		else if(path.startsWith("/storage/emulated/0/Android/data/")){
			mToast.makeText(this,"不支持 “"+path+"” 访问");
		}
		//打开文件
		else{
			File inipath = new File(path);
			//判断文件是否存在 且为文件类型 且后缀正常
			if((!inipath.exists() | !inipath.isFile()) | (!(path.endsWith(".ini") | path.endsWith(".md")
																| path.endsWith(".template")))){
				mToast.makeText(this,"文件类型不正确");
			}
			//判断文件后缀
			else if(path.endsWith(".ini") | path.endsWith(".md")
																| path.endsWith(".template")){
				//判断文件大小
				if(inipath.length() <= 50 * 1024){
					Intent i = new Intent(this,CodeIde.class);
					// CodeIde receives the path under "1" and the source label (外部 or 内部) under
					// "2".
					i.putExtra("1",path);
					//来源
					i.putExtra("2",from);
					startActivity(i);
				}else{
					mToast.makeText(this,"文件已超出50kb,无法编译(哪有这么大的文件，纯属瞎搞)");
				}
			}
		}
	}
	
	/**
	 * Root working folder shared by downloads and the exported config package.
	 */
	static String filepath = "/storage/emulated/0/GalneRo";
	
	//打开上一次编辑的文件
	private void openFile(){
		// new File("") does not exist, so an empty record falls to the else branch and is cleared
		// without a message.
		String file = sp.getString("编辑目录","");
		File f = new File(file);
		if(f.exists() && f.isFile()){
			if(sp.getBoolean("打开项目确认",false)){
				AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("是否继续编辑 "+file+" 文件")
					.setPositiveButton("编辑", new DialogInterface.OnClickListener() {
						//编辑
						@Override
						public void onClick(DialogInterface dia, int which) {
							EditFile(file,"内部");
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							//清空记录
							sp.edit().putString("编辑目录","").commit();
							dialogInterface.dismiss();
						}
					})
					.create();
				dialog.show();
			}else{
				EditFile(file,"内部");
			}
		}else{
			sp.edit().putString("编辑目录","").commit();
			if(!file.equals("")){
				AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("上一次编辑文件丢失，无法打开")
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dia, int which) {
							dia.dismiss();
						}
					})
					.create();
				dialog.show();
			}
		}
	}
	
	/**
	 * Together with filepath this gives the default 配置包 preference value checked in Messagepopup
	 * and getIdeVersion.
	 */
	static String zipName = "/1.15配置包.zip";
	
	//导出配置包
	private void ExportZip(){
		File f = new File(filepath);
		if(!f.exists() || f.isDirectory()){
			f.mkdirs();
		}
		//设置导出配置包
		String s = filepath+zipName;
		File f1 = new File(s);
		// A missing package is always copied from the bundled 1.15.zip asset.
		if(!f1.exists() || !f1.isFile()){
			Zip.copyAssetFile(context,"1.15.zip",s);
			return;
		}else{
			//获取版本
			try{
				PackageManager packageManager = getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),0);
				int versionCode = packageInfo.versionCode;
				// One flag per app version, such as "版本12" for versionCode 12, defaults to true.
				// The first launch of each new version overwrites the existing package once and
				// sets the flag to false.
				if(sp.getBoolean("版本"+versionCode,true)){
					sp.edit().putBoolean("版本"+versionCode,false).commit();
					Zip.copyAssetFile(context,"1.15.zip",s);
				}
			}catch(PackageManager.NameNotFoundException e){
				e.printStackTrace();
				if(!f1.exists() || !f1.isFile()){
					Zip.copyAssetFile(context,"1.15.zip",s);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		main.removeAc(this);
	}
	
	//读取文件 获取文本
	public String getFromAssets(String fileName){
		try(BufferedReader bufReader = new BufferedReader(new InputStreamReader( getResources().getAssets().open(fileName)))){
			String line="";
			String result="";
			// readLine drops line breaks and the lines are joined with no separator, so the
			// asset's layout has to come from HTML tags. It returns "" when the asset can't be
			// read.
			while((line = bufReader.readLine()) != null)
				result += line;
			return result;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	//加载使用说明
	public void InstructionsForUse(){
		//获取文本
		String content = getFromAssets("Instructions.txt");
		// htmlTextStr is reset here, so later appended announcements start from the plain help
		// text.
		htmlTextStr = content;
		//设置链接点击
		text.setMovementMethod(LinkMovementMethod.getInstance());
		//判断版本
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			text.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
		}else{
			text.setText(Html.fromHtml(content));
		}
	}
	
	//在使用说明后追加内容
	public void InstructionsForUse(String message){
		// Appends raw HTML and re-renders the whole text, so each resident announcement
		// accumulates after the help text.
		htmlTextStr = htmlTextStr+message;
		//设置链接点击
		text.setMovementMethod(LinkMovementMethod.getInstance());
		//判断版本
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			text.setText(Html.fromHtml(htmlTextStr,Html.FROM_HTML_MODE_LEGACY));
		}else{
			text.setText(Html.fromHtml(htmlTextStr));
		}
	}
	
	
	int REQUEST_CODE = 1024;
	//是否允许权限
	private boolean requestPermission(boolean request){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
			if(Environment.isExternalStorageManager()){
				return true;
			}else{
				if(request){
					Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
					intent.setData(Uri.parse("package:"+getPackageName()));
					startActivityForResult(intent,REQUEST_CODE);
				}
			}
		}else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			if((ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)&&
				((ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED))){
				return true;
			}else{
				if(request){
					ActivityCompat.requestPermissions(this,new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
					},REQUEST_CODE);
				}
			}
		}else{
			return true;
		}
		return false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// Only the runtime-permission path for Android 6 to 10 reports back here; Android 11+
		// answers through onActivityResult.
		if(requestCode == REQUEST_CODE){
			if(ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED&&
				ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
				//成功
				ExportZip();
			}else{
				mToast.makeText(this,"存储权限获取失败");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		mToast("ccc");
		// This branch handles the return from the all-files settings screen; the file picker uses
		// request code 1.
		if(requestCode == REQUEST_CODE){
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){
				if(Environment.isExternalStorageManager()){
					//成功
					ExportZip();
				}else{
					mToast.makeText(this,"存储权限获取失败");
				}
			}
		}
		// A null result stops here, which covers a cancelled picker and a settings screen that
		// returns no data.
		if(data == null){
			return;
		}
		if (resultCode == RESULT_OK) // 返回码须为RESULT_OK
		{
			Uri uri = data.getData();
			//获取所选文件路径
			if( "file".equalsIgnoreCase(uri.getScheme()) ) {
				String path = uri.getPath();
				EditFile(path,"内部");
			}else{
				String path = FileChooseUtil.getPath(this,uri);
				EditFile(path,"内部");
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater(); 
		inflater.inflate(R.menu.menu_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// The set menu item opens the settings screen Main_Set.
		if(id == R.id.set){
			Intent i = new Intent(this,Main_Set.class);
			startActivity(i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
