package com.http;

import java.util.HashMap;

/**
 * Plain settings holder read by HttpRequest. Its fields are package-private, so HttpRequest reads
 * url, Param and Coding directly as well as through the getters.
 */
public class HttpData{
	//连接时间        
	int ConnectTimeout = 5000;
	//读取时间
	int ReadTimeout = 5000;
	//读取权限
	boolean DoInput = true;
	//写出权限
	boolean DoOutput = true;
	//缓存
	boolean UseCaches = true;
	//是否重定向
	boolean InstanceFollowRedirects = true;
	//请求类型
	String type = "GET";
	//URL
	String url = "";
	//参数
	String Param = "";
	//请求头数据
	HashMap<String,String> Data = new HashMap<String,String>();
	//编码
	String Coding="UTF-8";
	//获取头数据
	boolean isHeader = false;
	
	
	/**
	 * 设置连接时间
	 * @param ConnectTimeout
	 */
	public void setConnectTimeout(int ConnectTimeout){
		this.ConnectTimeout = ConnectTimeout;
	}
	
	/**
	 * 获取连接时间
	 * @return
	 */
	public int getConnectTimeout(){
		return this.ConnectTimeout;
	}
	
	/**
	 * 设置读取时间
	 * @param ReadTimeout
	 */
	public void setReadTimeout(int ReadTimeout){
		this.ReadTimeout = ReadTimeout;
	}
	
	/**
	 * 获取读取时间
	 * @return
	 */
	public int getReadTimeout(){
		return this.ReadTimeout;
	}
	
	/**
	 * 设置是否从HttpURLConnection读入
	 * 默认值为：boolean DoInput = true;
	 */
	public void setDoInput(boolean DoInput){
		this.DoInput = DoInput;
	}
	
	/**
	 * 获取是否从HttpURLConnection读入，默认为true
	 * @return
	 */
	public boolean isDoInput(){
		return this.DoInput;
	}
	
	/**
	 * 设置是否向HttpURLConnection输出
	 * 默认值为：boolean DoOutput = true;
	 */
	public void setDoOutput(boolean DoOutput){
		this.DoOutput = DoOutput;
	}
	
	/**
	 * 获取是否向HttpURLConnection输出，默认为true
	 * @return
	 */
	public boolean isDoOutput(){
		return this.DoOutput;
	}
	
	/**
	 * 设置是否使用缓冲
	 * 默认值为：boolean UseCaches = true;
	 */
	public void setUseCaches(boolean UseCaches){
		this.UseCaches = UseCaches;
	}
	
	/**
	 * 获取是否使用缓冲，默认为true
	 * @return
	 */
	public boolean isUseCaches(){
		return this.UseCaches;
	}
	
	/**
	 * 设置是否跟随重定向
	 * 默认值为：boolean InstanceFollowRedirects = true;
	 */
	public void setInstanceFollowRedirects(boolean InstanceFollowRedirects){
		this.InstanceFollowRedirects = InstanceFollowRedirects;
	}
	
	/**
	 * 获取是否跟随重定向，默认为true
	 * @return
	 */
	public boolean isInstanceFollowRedirects(){
		return this.InstanceFollowRedirects;
	}
	
	/**
	 * 设置请求类型
	 * 默认值：String type = "GET"
	 * @param type
	 */
	public void setType(String type){
		this.type = type;
	}
	
	/**
	 * 获取请求类型
	 * 默认值：String type = "GET"
	 * @return
	 */
	public String getType(){
		return this.type;
	}
	
	/**
	 * 设置请求连接
	 * @param url
	 */
	public void setUrl(String url){
		this.url = url;
	}
	
	/**
	 * 返回请求地址
	 * @return
	 */
	public String getUrl(){
		return this.url;
	}
	
	/**
	 * 设置请求参数
	 * @param Param
	 */
	public void setParam(String Param){
		this.Param = Param;
	}
	
	/**
	 * 返回请求参数
	 * @return
	 */
	public String getParam(){
		return this.Param;
	}
	
	/**
	 * 设置请求头数据
	 * @param Data
	 */
	public void setData(HashMap<String,String> Data){
		// The map is kept by reference, so later changes to it affect the next request.
		this.Data = Data;
	}
	
	/**
	 * 返回请求头数据
	 * @return
	 */
	public HashMap<String,String> getData(){
		return this.Data;
	}
	
	/**
	 * 设置编码
	 * @param Coding
	 */
	public void setCoding(String Coding){
		this.Coding = Coding;
	}
	
	/**
	 * 返回编码
	 * @return
	 */
	public String getCoding(){
		return this.Coding;
	}
	
	/**
	 * 设置获取返回头
	 * @param isHeader
	 */
	public void setIsHeader(boolean isHeader){
		this.isHeader = isHeader;
	}
	
	/**
	 * 是否获取头
	 * @return
	 */
	public boolean isHeader(){
		return this.isHeader;
	}
}
