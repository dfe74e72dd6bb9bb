/*
 * Uploads files with a POST on a background thread, turns the JSON reply into a Response and
 * reports the outcome through a RequestListener. doPostRequest runs the upload and parsing on a
 * cached thread pool. It then packs the result and the caller's extra objects into a Message for
 * the Handler built in the constructor, and that Handler calls the listener. The no-argument
 * Handler binds to the Looper of the thread that constructs it, so an instance must be created on
 * a thread with a Looper, and callbacks arrive on that thread.
 */
package com.qualefen.tv.volley;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualefen.tv.utils.Logger;
import com.qualefen.tv.volley.entity.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上传文件
 */
public class PostFileRequest {
    /**
     * Message.what codes that tell the Handler which listener method to call.
     */
    private final int succeed = 1;
    private final int error = 2;
    private Handler handler;
    private final ExecutorService exe = Executors.newCachedThreadPool();

    public PostFileRequest(Context context, final RequestListener requestListener) {
        super();
        // Unpacks msg.obj as {Response, caller objs}; with a null listener the result is dropped
        // without any callback.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Object[] result = (Object[]) msg.obj;
                switch (msg.what) {
                    case succeed:
                        if (requestListener != null) {
                            // result[1] is the caller's varargs array, passed on as the listener's
                            // varargs so its elements arrive unchanged.
                            requestListener.onRequestSucceed(msg.arg1, (Response) result[0], (Object[]) result[1]);
                        }
                        break;
                    case error:
                        if (requestListener != null) {
                            Response response = (Response) result[0];
                            requestListener.onRequestError(msg.arg1, RequestError.JSON_ERROR, response.getMessage());
                        }
                        break;
                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * requestCode comes back unchanged in arg1, so one listener can tell concurrent uploads apart;
     * jsonParserClazz is the type each data item is converted to.
     */
    public void doPostRequest(final int requestCode, final String url, final Bundle filesBinary, final Class jsonParserClazz, final Object... objs) {
        exe.submit(new Runnable() {
            @Override
            public void run() {

                Response myResponse = null;
                try {
                    String result = PostFileHelper.postPart(url, filesBinary);
                    myResponse = JSON.parseObject(result, Response.class);
                    Object o = myResponse.getData();
                    // A JSON object in data becomes one jsonParserClazz instance and a JSON array
                    // becomes a List of them; any other data value is left as fastjson produced
                    // it.
                    if (o instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) o;
                        Object entity = JSONObject.toJavaObject(jsonObject, jsonParserClazz);
                        myResponse.setData(entity);
                    } else if (o instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) o;
                        List<Object> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            list.add(jsonArray.getObject(i, jsonParserClazz));
                        }
                        myResponse.setData(list);
                    }
                } catch (Exception e) {
                    // Any exception from the upload, parsing or conversion lands here and is
                    // reported as JSON_ERROR, carrying the message of a Response built from the
                    // exception text.
                    e.printStackTrace();
                    Response response = new Response(-1, e.toString(), null);
                    Logger.i(PostFileRequest.class, "httpRequest error " + url);
                    // 失败后发送消息
                    Message msg = new Message();
                    msg.what = error;
                    msg.arg1 = requestCode;
                    msg.obj = new Object[]{response, objs};
                    handler.sendMessage(msg);
                    return;
                }
                // 成功后发送消息
                Message msg = new Message();
                msg.what = succeed;
                msg.arg1 = requestCode;
                msg.obj = new Object[]{myResponse, objs};
                handler.sendMessage(msg);
            }
        });

    }


    /**
     * 内部接口类，用于向调用者传递HttpRequest请求结果
     */
    public interface RequestListener {
        void onRequestSucceed(int requestCode, Response response, Object... obj);

        void onRequestError(int requestCode, RequestError error, Object... obj);
    }
}
