/*
 * Runs an HTTP request described by an HttpData on a new background thread and hands the collected
 * text to an onResult callback on the main thread of the given Context. send picks the path:
 * sendGet adds the parameter string as a query string, while sendPost writes it as the request
 * body. Both copy the timeouts, cache and redirect settings and each header pair onto an
 * HttpURLConnection. When isHeader is set, they add the response header fields to the result, then
 * append the body line by line. A failure makes the result "[!]" plus the exception message, so
 * the callback gets a string instead of an exception.
 */
package com.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpRequest{
	
	
	public HttpRequest(){
		
	}
	
	/**
	 * 输出内容
	 * @param s
	 */
	private static void Output(Context context,final onResult onresult,final String s){
		// The Handler is bound to the context's main looper, so handleMessage, and with it the
		// callback, runs on the main thread rather than on the worker thread that calls Output.
		Handler hand = new Handler(context.getMainLooper()) {
        	@Override
			public void handleMessage(Message msg) {
				// 主线程工作
				String result = (String) msg.obj;
				onresult.result(result);
        	}
		};
      
		// The result travels as the message object and is cast back to String in handleMessage.
		Message msg = hand.obtainMessage();
		msg.obj = s;
		hand.sendMessage(msg);
	}
	
	/**
	 * 网络请求
	 * @param httpdata
	 */
	public static void send(Context context,final HttpData httpdata,final onResult onresult){
		// A null httpdata sends nothing, and onresult is never called.
		if(httpdata!=null){
			// The comparison is exact and case-sensitive: only "GET" and "HEAD" take the
			// query-string path, so "POST", "PUT" and even "get" go through sendPost.
			if(!httpdata.getType().equals("GET")&&!httpdata.getType().equals("HEAD")){
				sendPost(context,httpdata,onresult);
			}else{
				sendGet(context,httpdata,onresult);
			}
		}
	}
			
	/**
	 * Get请求
	 */
	public static void sendGet(final Context context,final HttpData httpdata,final onResult onresult){
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
					
		new Thread(new Runnable() {
		public void run() {
			String result = "";
				BufferedReader in = null;
				try {
					// The "?" goes into the local URL string only, so httpdata can be sent again.
					String param = httpdata.getParam();
					// An empty parameter adds nothing to the URL; Param "x=1" on url U gives U +
					// "?x=1".
					if(!param.equals("")){
						param = "?"+param;
					}
							
					String urlNameString = httpdata.url + param;
					URL realUrl = new URL(urlNameString);
					// 打开和URL之间的连接
					HttpURLConnection connection = (HttpURLConnection)realUrl.openConnection();
					connection.setConnectTimeout(httpdata.getConnectTimeout());
					connection.setReadTimeout(httpdata.getReadTimeout());
					connection.setRequestMethod(httpdata.getType());
					connection.setUseCaches(httpdata.isUseCaches());
					connection.setInstanceFollowRedirects(httpdata.isInstanceFollowRedirects());
					// A null header map skips this step; otherwise each key and value pair is set
					// with setRequestProperty.
					if(httpdata.getData()!=null){
						Set<String> keySets = httpdata.getData().keySet();
						Iterator<String> it =  keySets.iterator();
						while(it.hasNext()){
							String key = it.next();
							String value = httpdata.getData().get(key);
							connection.setRequestProperty(key, value);
						}
					}
					
					// 建立实际的连接
					connection.connect();
					// 获取所有响应头字段
					Map<String, List<String>> map = connection.getHeaderFields();
					connection.getResponseCode();
					// 遍历所有的响应头字段
					for (String key : map.keySet()) {
						// Each header is added as "key:[v1, v2]" with no separator between
						// headers; the entry with a null key is left out.
						if(httpdata.isHeader()&&key!=null){
							result += key+":"+String.valueOf(map.get(key));
						}
						
						if(map.get(key).toString().startsWith("[HTTP")){
							map.get(key).toString();
						}
					}
					// 定义 BufferedReader输入流来读取URL的响应
					in = new BufferedReader(new InputStreamReader(connection.getInputStream(),httpdata.getCoding()));
					connection.getInputStream();
					
					String line;
					// readLine strips the line endings, so "\n" is re-added after every line,
					// including the last.
					while ((line = in.readLine())!=null) {
						result += line+"\n";
					}
					
							
				} catch (Exception e) {
					// This replaces anything gathered so far, including any header text.
					result = "[!]"+e.getMessage();
					e.printStackTrace();
				}
				// 使用finally块来关闭输入流
				finally {
					if (in!=null) {
						try {
							in.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
				// 主线程
				Output(context,onresult,result);
			}
		}).start();
	}
	
	/**
	 * Post请求
	 */
	public static void sendPost(final Context context,final HttpData httpdata,final onResult onresult){
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		new Thread(new Runnable() {
			public void run() {
				OutputStreamWriter out = null;
				BufferedReader in = null;
				String result = "";
				try {
					URL realUrl = new URL(httpdata.url);
					// 打开和URL之间的连接
					HttpURLConnection conn = (HttpURLConnection)realUrl.openConnection();
					conn.setConnectTimeout(httpdata.getConnectTimeout());
					conn.setReadTimeout(httpdata.getReadTimeout());
					conn.setRequestMethod(httpdata.getType());
					
					// Output must be enabled before getOutputStream is called, because this path
					// always writes a body.
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(httpdata.isUseCaches());
					conn.setInstanceFollowRedirects(httpdata.isInstanceFollowRedirects());
					if(httpdata.getData()!=null){
						Set<String> keySets = httpdata.getData().keySet();
						Iterator<String> it =  keySets.iterator();
						while(it.hasNext()){
							String key = it.next();
							String value = httpdata.getData().get(key);
							conn.setRequestProperty(key, value);
						}
					}
					
					// 获取URLConnection对象对应的输出流
					out = new OutputStreamWriter(conn.getOutputStream(),httpdata.Coding);
					// 发送请求参数
					out.write(httpdata.Param);
					// flush输出流的缓冲
					out.flush();
	
					// 获取所有响应头字段
					Map<String, List<String>> map = conn.getHeaderFields();
	
					conn.getResponseCode();
					// 遍历所有的响应头字段
					for (String key : map.keySet()) {
						if(httpdata.isHeader()&&key!=null){
							result += key+":"+String.valueOf(map.get(key));
						}
						
						if(map.get(key).toString().startsWith("[HTTP")){
							map.get(key).toString();
						}
					}
	
					// 定义BufferedReader输入流来读取URL的响应
					in = new BufferedReader(new InputStreamReader(conn.getInputStream(),httpdata.Coding));
					conn.getInputStream();
								
					String line;
					while ((line = in.readLine()) != null) {
						result += line+"\n";
					}
				} catch (Exception e) {
					result = "[!]"+e.getMessage();
					e.printStackTrace();
				}
				// 使用finally块来关闭输出流、输入流
				finally {
					try {
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
							
				// The result goes through the same main-thread hand-off as the GET path.
				Output(context,onresult,result);
			}
		}).start();
	}
	
}
