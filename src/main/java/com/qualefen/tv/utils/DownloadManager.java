/*
 * Gives a lazily created singleton plus a static helper, getFile4Server, which takes a local file
 * name and a progress dialog and returns a File.
 */
package com.qualefen.tv.utils;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;

public class DownloadManager {
	private static DownloadManager singleInstance;

	private DownloadManager(){}

	/**
	 * The second null check inside the lock stops a thread that was waiting on the lock from
	 * creating another instance.
	 */
	public static DownloadManager getInstence(){

		if(singleInstance == null){
			synchronized(DownloadManager.class){
				if(singleInstance == null){
					singleInstance = new DownloadManager();
				}
			}
		}
		return singleInstance;
	}

	/**
	 * 下载尚未实现，始终返回 null
	 * @param path 下载到本地的文件名称
	 * @param pd 显示下载进度的dialog
	 */
	public static File getFile4Server(String path, ProgressDialog pd){
		File file = null;

		// MEDIA_MOUNTED means external storage is present with read and write access.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			 
		}
		return file;
	}

}
