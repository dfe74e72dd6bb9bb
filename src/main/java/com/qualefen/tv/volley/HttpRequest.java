/*
 * Builds Volley requests for the app's API and routes their outcomes to a RequestListener.
 * doRequest folds the parameters into the URL for GET and DELETE and wraps everything in a
 * ParseRequest. It attaches listeners that return the request details, the request code and the
 * extra objects, with either the parsed Response or an error. Every instance adds to one static
 * request queue.
 */
package com.qualefen.tv.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.utils.Logger;
import com.qualefen.tv.volley.entity.SourceRequest;

public class HttpRequest{

    private static RequestQueue requestQueue;

    /**
     * Synchronized and null-checked so the queue is created only once; the context of the first
     * HttpRequest builds it for all later ones.
     */
    private static synchronized void initRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    private RequestListener requestListener;

    public HttpRequest(Context context,RequestListener requestListener) {
        initRequestQueue(context);
        this.requestListener = requestListener;
    }

    /**
     * 请求
     * @param method
     * @param requestCode
     * @param url
     * @param params
     * @param entityType
     * @param objs
     */
    public void doRequest(int method, int requestCode, String url, StringHashMap params, Class entityType, Object... objs) {
        // params must not be null. StringHashMap is a TreeMap, so the query follows key order:
        // {q=a b, page=1} on "/list" gives "/list?page=1&q=a%20b". Values are encoded and keys are
        // not.
        if (method == Request.Method.GET){
            if(params.size()>0){
                url = url + "?";
            }
            for (String key : params.keySet()){
                url += key + "=" + Uri.encode(params.get(key))+"&";
            }
            if (url.endsWith("&")) url = url.substring(0,url.length()-1);
        }else if(method == Request.Method.DELETE){
            // DELETE puts only the "id" value into the URL, as a final path segment, adding a
            // slash if the URL lacks one; the other parameters stay in the map for the body.
            if(params.size()>0){
                if (url.endsWith("/"))
                    url = url +params.get("id");
                else
                    url = url + "/" +params.get("id");
            }
        }

        // The listeners get the rewritten URL, so callers see the query or id form. ParseRequest
        // still receives params and sends them as a JSON body for every method except GET.
        ParseRequest parseRequest = new ParseRequest(method, url, params, entityType,
                getSucceedListener(new SourceRequest(method, url, params, entityType, objs), url, requestCode, objs),
                getErrorListener(new SourceRequest(method, url, params, entityType, objs), url, requestCode, objs));
        requestQueue.add(parseRequest);
    }

    /**
     * 错误监听
     * @param src
     * @param url
     * @param requestCode
     * @param objs
     * @return
     */
    private Response.ErrorListener getErrorListener(final SourceRequest src, final String url, final int requestCode, final Object... objs){
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // -1 marks errors that carry no HTTP response, including the ParseError that
                // ParseRequest returns when the JSON cannot be read.
                int statusCode = error.networkResponse==null?-1:error.networkResponse.statusCode;
                Logger.i(HttpRequest.class, "httpRequest error statusCode:" + statusCode + " err:" + error.getMessage() + " " + url);
                if (requestListener != null) {
                    // Every failure, whatever its status or cause, reaches the listener as
                    // RequestError.NETWORK_ERROR; the status code appears only in the log.
                    requestListener.onRequestError(src,url,requestCode,RequestError.NETWORK_ERROR,objs);
                }
            }
        };
        return errorListener;
    }

    /**
     * 成功监听
     * @param src
     * @param url
     * @param requestCode
     * @param objs
     * @return
     */
    private Response.Listener<com.qualefen.tv.volley.entity.Response> getSucceedListener(final SourceRequest src, final String url, final int requestCode, final Object... objs){

        Response.Listener<com.qualefen.tv.volley.entity.Response> successListener = new Response.Listener<com.qualefen.tv.volley.entity.Response>() {
            public void onResponse(com.qualefen.tv.volley.entity.Response response) {

                requestListener.onRequestSucceed(src, url, requestCode, response, objs);

            }
        };
        return successListener;
    }


    public interface RequestListener{

        /**
         * 请求失败
         * @param src
         * @param url
         * @param requestCode
         * @param error
         * @param objs
         */
        public void onRequestError(SourceRequest src,String url, int requestCode, RequestError error, Object... objs);

        /**
         * 请求成功
         * @param src
         * @param url
         * @param requestCode
         * @param response
         * @param objs
         */
        public void onRequestSucceed(SourceRequest src,String url, int requestCode, com.qualefen.tv.volley.entity.Response response, Object... objs);
    }
}
