package com.qualefen.tv.model;

/**
 * 网络请求回馈状态码
 */
public interface HttpResponseKey {
	/**
	 * 请求成功返回的键值
	 */
	String Sucess = "Sucess";
	
	/**
	 * 警告键值
	 */
	String Warning = "Warning";
	
	/**
	 * 网络请求出错返回的键值
	 */
	String Failure  = "Failure";

}
