/*
 * Drives one download for a MyOperateInfo. DownLoadFile checks free space and measures the file on
 * a pool thread, then a handler message starts a DownLoadTask, which calls back with chunk sizes
 * and failures. Progress and status live on the shared operateInfo. They are broadcast under
 * Constants.DOWNLOAD_MSG with the info in the "operateInfo" extra, and errors also raise a toast.
 * Calls must keep that order, because updateDownloadLength divides by the length that DownLoadFile
 * stores.
 */
package com.qualefen.tv.utils.downloadutil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.qualefen.tv.entity.MyOperateInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.utils.Logger;
import com.qualefen.tv.utils.SystemHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadUtil {
    /**
     * It is made with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this object; beginDownload and AsyncTask.execute therefore run there rather than
     * on the pool thread.
     */
    private InnerHandler handler = new InnerHandler();

    private Context context;

    private MyOperateInfo operateInfo;
    private long fileLength;
    private long downloadLength;

    /**
     * Message codes: downLoadHandler answers HAVE_NOT_SPACE and DOWNLOAD_FAILED with toasts, and
     * InnerHandler answers GET_LENGTH_SUCCESS.
     */
    private final static int BEGIN_LOAD_IMG = 1;
    private final static int FILL_IMG = 2;
    private final static int HAVE_NOT_SPACE = 3;
    private final static int GET_LENGTH_SUCCESS = 4;
    private final static int DOWNLOAD_FAILED = 5;

    private final static int THREAD_NUM = 1;//线程数
    private static DownLoadUtil singleInstance;
    private static int THREAD_POOL_SIZE = 2;
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private static int MAX_THREAD_COUNT = 15;
    /**
     * Static, so every instance shares these 15 threads for its length checks.
     */
    public static ExecutorService threadPool = Executors.newFixedThreadPool(MAX_THREAD_COUNT);

    private Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAVE_NOT_SPACE:
                    Toast.makeText(context, "您的磁盘空间已满，请清理！", Toast.LENGTH_LONG).show();
                    break;
                case DOWNLOAD_FAILED:
                    Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public DownLoadUtil(Context context, MyOperateInfo operateInfo) {
        this.context = context;
        this.operateInfo = operateInfo;

    }

    //下载开始
    public void DownLoadFile() {
        //1.判断SD卡剩余空间是否够用
        //2.如果够用就开始下载（先获取文件的总大小）
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (!SystemHelper.sdCardHaveSpace()) {
                    downLoadHandler.sendEmptyMessage(HAVE_NOT_SPACE);
                } else {
                    String taskUrl = "http://" + operateInfo.getAttachment();
                    try {
                        URL url = new URL(taskUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        // getContentLength gives -1 when the server sends no length, which counts
                        // as a failure below; if the request throws, fileLength keeps its earlier
                        // value, which is 0 for a new instance.
                        fileLength = connection.getContentLength();
                        connection.disconnect();
                    } catch (Exception e) {
                        Log.e(getClass().getName(), "Couldn't load bitmap from url: " + taskUrl + " e = " + e);
                    }
                    // the progress is counted against the length: without it the download does not start
                    if (fileLength > 0) {
                        Message.obtain(handler, GET_LENGTH_SUCCESS).sendToTarget();
                    } else {
                        downloadFailed();
                    }
                }
            }
        });
    }

    protected synchronized void updateDownloadLength(long length){
        downloadLength += length;
        // Truncating division: with fileLength 3000, the first 1024-byte chunk gives 34 and the
        // second gives 68.
        int percent = (int) ((downloadLength * 100f) / fileLength);
        operateInfo.setDownloadPercent(percent);
        Logger.i("res", percent + "%");
        // Either test marks completion. This check runs before the WAITING check, so a file that
        // completes in its first chunk ends as FINISHED, not DOWNLOADING.
        if (percent == 100 || downloadLength == fileLength) {
            operateInfo.setDownloadPercent(100);
            operateInfo.setDOWN_STATUS(MyOperateInfo.FINISHED);
        }
        Intent intent = new Intent(Constants.DOWNLOAD_MSG);
        // beginDownload sets WAITING, so only the first chunk moves the status to DOWNLOADING.
        if(operateInfo.getDOWN_STATUS()==MyOperateInfo.WAITING){
            operateInfo.setDOWN_STATUS(MyOperateInfo.DOWNLOADING);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("operateInfo", operateInfo);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    // the row offers the download again, and the user is told
    protected void downloadFailed() {
        operateInfo.setDOWN_STATUS(MyOperateInfo.PENDING);
        Intent intent = new Intent(Constants.DOWNLOAD_MSG);
        // Uses the same "operateInfo" extra key as the progress broadcast, so receivers read both
        // with one key.
        intent.putExtra("operateInfo", operateInfo);
        context.sendBroadcast(intent);
        // This is called from pool and AsyncTask threads; the handler posts the toast to its own
        // looper thread.
        downLoadHandler.sendEmptyMessage(DOWNLOAD_FAILED);
    }

    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LENGTH_SUCCESS:
                    beginDownload();
                    break;
            }
            super.handleMessage(msg);
        }
    }
	
	private void beginDownload() {
		operateInfo.setDOWN_STATUS(MyOperateInfo.WAITING);
		DownLoadTask taskInfo = new DownLoadTask(context, operateInfo, this);
		taskInfo.execute("http://" + operateInfo.getAttachment());
	}
}
