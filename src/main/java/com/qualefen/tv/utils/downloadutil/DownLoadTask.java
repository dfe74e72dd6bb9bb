/*
 * Downloads one file over HTTP on an AsyncTask worker into the operate download directory,
 * streaming it in 1 KB chunks and reporting each chunk's size to the DownLoadUtil that created it,
 * which turns the counts into progress broadcasts. When the stream ends, the database row for the
 * same attachment is replaced by the current info. On any failure the partial file is removed and
 * DownLoadUtil.downloadFailed is called. The UI callbacks are empty and the result is always null,
 * so callers learn every outcome only through DownLoadUtil.
 */
package com.qualefen.tv.utils.downloadutil;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.qualefen.tv.db.OperateDB;
import com.qualefen.tv.entity.MyOperateInfo;
import com.qualefen.tv.model.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownLoadTask extends AsyncTask<String, Integer, Long> {
    private String taskUrl;
    private Context context;
    private MyOperateInfo operateInfo;
    private long downloadLength;
    private DownLoadUtil downLoadUtil;
    private List<MyOperateInfo> dblist = new ArrayList<MyOperateInfo>();


    public DownLoadTask(Context context, MyOperateInfo info, DownLoadUtil downLoadUtil) {
        this.context = context;
        this.operateInfo = info;
        this.downLoadUtil = downLoadUtil;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Long aLong) {
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Long doInBackground(String... params) {
        taskUrl = params[0];
        if (taskUrl != null) {
            InputStream inputStream = null;
            // The name is whatever follows the last slash, so "host/media/clip.mp4" gives
            // "clip.mp4"; the catch block rebuilds the same path to delete it.
            String fileName = taskUrl.substring(taskUrl.lastIndexOf('/') + 1);
            FileOutputStream out = null;
            try {

                File directory = new File(Constants.APP_PATH_BASE + "/maxtv/download/operate");
                if (!directory.isDirectory()) {
                    directory.mkdirs();
                }
                File file = new File(directory, fileName);

                // The output file is created before the connection opens, so a failed connection
                // leaves an empty file, which the catch block then deletes.
                out = new FileOutputStream(file);

                URL url = new URL(taskUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setDoInput(true);
                connection.connect();
                inputStream = connection.getInputStream();
                byte[] b = new byte[1024];
                int count;

                while ((count = inputStream.read(b)) != -1) {
                    out.write(b, 0, count);
                    downloadLength += count;
                    // Each chunk is reported at once; DownLoadUtil adds it to its own running
                    // total and divides by the length it measured earlier.
                    downLoadUtil.updateDownloadLength(count);
                }
                out.flush();

                // Replace any stored record for the same attachment with the current one
                dblist = OperateDB.getInstance().getAllOperate();
                if (dblist.size() == 0) {
                    OperateDB.getInstance().add(operateInfo);
                } else {
                    for (MyOperateInfo info : dblist) {
                        // Every stored row with an equal attachment is deleted, including
                        // duplicates from earlier downloads, before the one new row is added.
                        if (info.getAttachment().equals(operateInfo.getAttachment())) {
                            OperateDB.getInstance().deleteOperateByid(info.getId());
                        }
                    }
                    OperateDB.getInstance().add(operateInfo);
                }
            } catch (Exception e) {
                Log.e(getClass().getName(), "Couldn't load text from url: " + taskUrl + " e = " + e);
                // Removes the partial or empty file so that a retry starts from nothing.
                new File(Constants.APP_PATH_BASE + "/maxtv/download/operate", fileName).delete();
                downLoadUtil.downloadFailed();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
