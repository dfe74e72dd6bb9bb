/*
 * Uploads a multipart form with the Apache HTTP client and returns the reply body as a string.
 * postPart signs a small fixed set of fields with the same MD5 scheme as ParseRequest: the token,
 * fileKey, isCheck when it is 1, and the timestamp. It puts the signature and token in headers and
 * sends every String or File value of the caller's Bundle as a part. The timestamp is also added
 * to that Bundle before the parts are built, so it travels in the form too.
 */
package com.qualefen.tv.volley;

import android.os.Bundle;
import android.util.Log;

import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.NetworkRequest;
import com.qualefen.tv.utils.AccountUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PostFileHelper {
    public static  String postPart(String url, Bundle params) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        String result = "";
        try {
            HttpPost httppost = new HttpPost(url);
            String timestamp = getTimestamp();
            httppost.setHeader("_timestamp", timestamp);
            httppost.setHeader("token", AccountUtil.getInstance().getCurLoginUser().getToken());
            StringHashMap tempparams = new StringHashMap();
            tempparams.put("token",AccountUtil.getInstance().getCurLoginUser().getToken());
            // Bundle.getInt gives 0 for a missing key, so isCheck is signed only when the caller
            // set it to 1.
            if(params.getInt("isCheck") == 1){
                tempparams.put("isCheck",params.getInt("isCheck") + "");
            }
            tempparams.put("fileKey",params.getString("fileKey"));

            tempparams.put("_timestamp",timestamp);
            // The signature covers only tempparams, not the form fields or the file contents.
            httppost.setHeader("_sign", getSign(tempparams, timestamp));

            // This is added before the loop below, so the timestamp is sent as a form field as
            // well as a header; it also changes the caller's Bundle.
            params.putString("_timestamp",timestamp);
            Log.e("_timestamp",timestamp + "---");
            // Recomputes with the same map and timestamp, so the logged value matches the header.
            Log.e("_sign", getSign(tempparams, timestamp) + "---");

            MultipartEntity reqEntity = new MultipartEntity();
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                Object object = params.get(key);
                // Only String and File values become parts; null and every other type, such as an
                // int stored for isCheck, are left out of the form.
                if(object!=null){
                    if (object instanceof String) {

                        String value = (String) object;
                        reqEntity.addPart(key,new StringBody(value,Charset.forName("utf-8") ));
                    } else if (object instanceof File) {
                        File picFile = (File) object;
                        reqEntity.addPart(key, new FileBody(picFile));
                    }
                }
            }

            httppost.setEntity(reqEntity);
            HttpResponse httpresponse = httpclient.execute(httppost);

            // A status other than 200, or a 200 with no entity, returns an empty string rather
            // than throwing, so callers see the same result as for an empty body.
            if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity resEntity = httpresponse.getEntity();
                if (resEntity != null) {
                    result = EntityUtils.toString(resEntity);
                } else {
                    result = "";
                }
            } else {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions are rethrown after logging, and the finally block still shuts down the
            // client's connections.
            throw e;
        } finally {
            try {
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    //计算sign
    private static String getSign(StringHashMap params,String timestamp) {

        params.put("_timestamp",timestamp);
        String sign = "";
        try {
            sign = getEncryptParam(params);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }

    private static String getTimestamp(){
        return ""+ (System.currentTimeMillis() - NetworkRequest.gLocalTimeGap) /1000;
    }
    private static String getEncryptParam(TreeMap<String, String> treeMap) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        sb.append("AppKey");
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
            if(i<0)
                i+= 256;
            if(i<16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString().toLowerCase();
    }
}
