/*
 * An Application subclass that, at startup, sets up an upgrade SDK and a file downloader. It then
 * reads the "日志" flag and either turns on Umeng analytics or installs a crash handler. The handler
 * stores each crash report in preferences and in a file, then kills the process. The class also
 * keeps a list of activities that callers register through createAc and removeAc, so that exit()
 * can finish them together.
 */
package com.galnero;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.text.SimpleDateFormat;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.core.UpgradeManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Main extends Application {
    /**
     * The list holds only activities passed to createAc; nothing here adds them automatically.
     */
    List<Activity> oList;//用于存放所有启动的Activity的集合
    Context c=this;

    @Override
    public void onCreate() {
        super.onCreate();
        // Because the list is created here, createAc, removeAc and exit all depend on onCreate
        // having run first.
        oList = new ArrayList<>();

        UpgradeConfig.Builder builder=new UpgradeConfig.Builder();
        UpgradeConfig config=builder.appId("YOUR_UPGRADE_APP_ID").appKey("YOUR_UPGRADE_APP_KEY")
                .build();
        UpgradeManager.getInstance().init(this,config);

        FileDownloader.setup(this);
        // The flag defaults to true, so on a fresh install analytics is on and the custom crash
        // handler is not installed; the two branches never both apply.
        boolean logEnabled =getSharedPreferences("set",MODE_PRIVATE)
                .getBoolean("日志",true);
        if (logEnabled){
        //友盟日志统计：
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","葫芦侠",UMConfigure.DEVICE_TYPE_PHONE,null);
        //页面采集模式：自动
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
        }else {
            //接管所有错误信息
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        }
    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns -1 instead when the app's own package is not found.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 当找不到指定包名的包信息时抛出。
            Log.e("VersionInfo", "Failed to get version code", e);
            return -1;
        }
    }

    public void createAc(Activity ac){
        // The contains check keeps each activity in the list at most once, so registering it twice
        // has no extra effect.
        if (!oList.contains(ac)) {
            oList.add(ac);
        }
    }

    public void removeAc(Activity ac){
        oList.remove(ac);
    }

    public void exit(){
        // Activities are finished but stay in the list; they leave it only through removeAc.
        for (Activity activity:oList){
            if (oList != null) {
                activity.finish();
            }
        }
    }

    //自定义 异常处理 回调结构
    public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Context context;

        public MyExceptionHandler(Context context) {
            this.context = context;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // The report is saved before the process is killed, so it survives the crash; control
            // never returns to any earlier default handler.
            saveCrashLogToFile(t, e);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        // 保存崩溃日志到文件
        private void saveCrashLogToFile(Thread thread, Throwable throwable) {
            String crashLog = Log.getStackTraceString(throwable); // 获取异常堆栈信息
            SimpleDateFormat dfr=new SimpleDateFormat("yyyy_MM_dd   HH:mm(ss)", Locale.getDefault());
            // The report is, in order: thread name, time, version code, a blank line, then the
            // stack trace.
            crashLog="线程："+thread.getName()+"\n时间："+dfr.format(new Date())+
                    "\n版本："+getVersionCode(c)+"\n\n"+crashLog;
            SharedPreferences sp=c.getSharedPreferences("error",MODE_PRIVATE);
            // commit() writes synchronously, which matters because the process dies right after.
            // Each crash overwrites the previous report under the same key.
            sp.edit().putString("崩溃日志",crashLog).commit();
            try {
                // 创建文件名（含时间戳）
                SimpleDateFormat dat=new SimpleDateFormat("MMdd_HHmmss", Locale.getDefault());
                String cur_time=dat.format(new Date());
                // For example, a crash on 7 March at 14:05:09 gives crash_log_0307_140509.txt, so
                // two crashes in the same second write to the same file.
                String fileName = "crash_log_" + cur_time + ".txt";
                File logFile = new File(context.getExternalFilesDir(null), fileName);
                // 写入日志内容到文件
                FileWriter writer = new FileWriter(logFile);
                writer.append(crashLog);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
