/*
 * A Volley request that signs each call, sends parameters as a JSON body for methods other than
 * GET, and turns the JSON reply into a Response whose data is converted to a class the caller
 * gives. getHeaders stamps each request with a timestamp, an MD5 signature over the sorted
 * parameters, an app key and the user token. The signing also writes the timestamp into the same
 * params map that the body is built from. Parse failures become Volley ParseErrors, which
 * HttpRequest passes on as network errors.
 */
package com.qualefen.tv.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.qualefen.tv.MyApplication;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.NetworkRequest;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.Logger;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpHost;

public class ParseRequest extends Request<Response> {

    private final Listener<Response> mListener;
    /**
     * Target class for the "data" field: a JSON object becomes one instance, and an array becomes
     * a List of instances.
     */
    private final Class mParserClazz;

    private ConnectivityManager cManager;

    private StringHashMap params;
    private String url;
    /**
     * 获取数据
     * @param method
     * @param url
     * @param parserClazz
     * @param listener
     * @param errorListener
     */
    public ParseRequest(int method, String url, Class parserClazz, Listener<Response> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mParserClazz = parserClazz;
        this.params = new StringHashMap();
        cManager = (ConnectivityManager)MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        Log.i("ParseRequest url", url + "------------------");
        this.url = url;
        setShouldCache(false);
    }

    /**
     * 上传数据
     * @param method
     * @param url
     * @param params
     * @param parserClazz
     * @param listener
     * @param errorListener
     */
    public ParseRequest(int method, String url, StringHashMap params, Class parserClazz, Listener<Response> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mParserClazz = parserClazz;
        this.params = params;
        cManager = (ConnectivityManager)MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.url = url;
        setShouldCache(false);
    }

    /**
     * 默认为 Method.GET 获取数据
     * @param url
     * @param parserClazz
     * @param listener
     * @param errorListener
     */
    public ParseRequest(String url, Class parserClazz, Listener<Response> listener, ErrorListener errorListener) {
        this(Method.GET, url, parserClazz, listener, errorListener);

    }


    @Override
    protected void deliverResponse(Response response) {
        mListener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (getMethod() == Method.GET){
            return super.getBody();
        }
        // fastjson serializes the params map, including the _timestamp entry that getSign adds if
        // getHeaders ran first; getBytes uses the platform default charset.
        String stringBody = JSON.toJSONString(params);
        return stringBody.getBytes();
    }

    @Override
    public String getBodyContentType() {
        if (getMethod() == Method.GET){
            return super.getBodyContentType();
        }
        return "application/json";
    }

    @Override
    protected com.android.volley.Response<Response> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset from Content-Type, which Volley's parser treats as
            // ISO-8859-1 when none is given; an unknown charset name falls back to the platform
            // default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger.i(this, "responsejson:" + parsed);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        try {
            Response myResponse = JSON.parseObject(parsed,Response.class);
            Object result = myResponse.getData();
            // Only object and array data are converted, and strings, numbers and null stay as
            // fastjson read them. With a class T, {"data":[{...},{...}]} yields a List of two T
            // objects.
            if (result instanceof JSONObject){
                JSONObject myEntity = (JSONObject)result;
                myResponse.setData(JSONObject.toJavaObject(myEntity,mParserClazz));
            }else if(result instanceof JSONArray){
                JSONArray array = (JSONArray)result;
                List results = new ArrayList();
                for (int i = 0;i < array.size();i++)
                    results.add(array.getObject(i,mParserClazz));
                myResponse.setData(results);
            }
            return com.android.volley.Response.success(myResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed reply or a field fastjson cannot map, is returned
            // as a ParseError instead of being thrown.
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip,deflate");
        // Each call to getHeaders makes a fresh timestamp and signature.
        String timestamp = getTimestamp();
        headers.put("_sign", getSign(params, timestamp));
        headers.put("_appKey", "AppKey");
        headers.put("_timestamp",timestamp);
        try {
            // Any exception while reading the logged-in user's token sends an empty token instead
            // of failing the request.
            headers.put("token", AccountUtil.getInstance().getCurLoginUser().getToken());

        } catch (Exception e) {
            headers.put("token", "");
        }
        return headers;
    }

    /**
     * Returns null when there is no usable network or when the access point's extra info does not
     * contain "wap". Otherwise it returns a proxy host on port 80: one host for "ctwap" and
     * another for every other wap name.
     */
    public Object getProxy() {
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return null;
        }
        // WAP access points go through the carrier proxy
        String extraInfo = SystemHelper.GetNetworkInfo().getExtraInfo();
        if (extraInfo == null || !extraInfo.contains("wap")) {
            return null;
        }
        return extraInfo.equals("ctwap")?new HttpHost("10.0.0.200",80):new HttpHost("10.0.0.172",80);
    }

    private static String getSign(StringHashMap params, String timestamp) {
        // Writes _timestamp into the caller's map, so it is signed, and it is also sent in any
        // body built later from that map. A missing MD5 algorithm gives an empty signature.
        params.put("_timestamp", timestamp);
        String sign = "";
        try {
            sign = getEncryptParam(params);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }

    private static String getTimestamp(){
        // Seconds, corrected by NetworkRequest.gLocalTimeGap in milliseconds and truncated: 10,500
        // ms with a gap of 2,000 gives "8".
        return ""+ (System.currentTimeMillis() - NetworkRequest.gLocalTimeGap) /1000;
    }

    private static String getEncryptParam(TreeMap<String, String> treeMap) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        sb.append("AppKey");
        // A TreeMap iterates in key order, so {b=2, a=1, _timestamp=9} yields
        // "ApmQli_ckzhudjhl9n6i9HvdMus"; uppercase keys would sort before the underscore.
        for (Map.Entry<String, String> me : treeMap.entrySet()){
            sb.append(me.getKey()+me.getValue());
        }
        sb.append("AppKey");

        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(sb.toString().getBytes());
        byte b[] = md.digest();
        int i;
        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < b.length; offset++) {
            i = b[offset];
            // Bytes are signed, so adding 256 maps -1 to 255 ("ff"), and values below 16 get a
            // leading zero, so 10 gives "0a"; the result is 32 hex digits.
            if(i<0)
                i+= 256;
            if(i<16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString().toLowerCase();
    }

}
