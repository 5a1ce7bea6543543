package com.tencentcloudapi;

import android.os.Handler;
import android.os.Looper;

import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.tmt.v20180321.TmtClient;
import com.tencentcloudapi.tmt.v20180321.models.TextTranslateRequest;

/**
 * 腾讯翻译: calls TMT TextTranslate through the Tencent Cloud SDK on a new thread and hands the
 * translated text, or the error message, to the listener on the main thread.
 */
public class Translate{
	
	public interface TranslationListener{
		void onTranslationResult(String result);
	}
	
	public static void fromto(final String text,final String from,final String to,final String secretId,final String secretKey,final TranslationListener l){
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable(){
			public void run(){
				String result;
				try{
					TmtClient client = new TmtClient(new Credential(secretId,secretKey),"ap-guangzhou");
					TextTranslateRequest req = new TextTranslateRequest();
					req.setSourceText(text);
					req.setSource(code(from));
					req.setTarget(code(to));
					req.setProjectId(0L);
					result = client.TextTranslate(req).getTargetText();
				}catch(Exception e){
					result = e.getMessage();
				}
				final String r = result;
				//主线程
				handler.post(new Runnable(){
					public void run(){
						l.onTranslationResult(r);
					}
				});
			}
		}).start();
	}
	
	//弹窗的语言代码换成接口的
	private static String code(String c){
		switch(c){
			case "cht": return "zh-TW";
			case "jp": return "ja";
			case "kor": return "ko";
			case "fra": return "fr";
			default: return c;
		}
	}
}
