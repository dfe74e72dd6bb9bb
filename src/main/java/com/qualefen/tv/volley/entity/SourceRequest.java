/*
 * Plain holder for one request: the target URL, its parameters, a method code stored as
 * requstType, the class used to parse the reply and extra caller objects to hand back with the
 * result. Every field has a getter and a setter, and nothing is validated.
 */
package com.qualefen.tv.volley.entity;

import com.qualefen.tv.model.StringHashMap;

public class SourceRequest {
    private String url;
    private StringHashMap params;
    private int requstType;
    private Class parserClazz;
    private Object[] objs;
    public Object[] getObjs() {
        return objs;
    }

    public void setObjs(Object[] objs) {
        this.objs = objs;
    }

    public Class getParserClazz() {
        return parserClazz;
    }

    public void setParserClazz(Class parserClazz) {
        this.parserClazz = parserClazz;
    }


    /**
     * method is stored as requstType, and objs keeps the varargs array itself.
     */
    public SourceRequest(int method, String myUrl, StringHashMap params, Class clazz, Object... objs) {
        this.url = myUrl;
        this.params = params;
        this.requstType = method;
        this.parserClazz = clazz;
        this.objs = objs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public StringHashMap getParams() {
        return params;
    }

    public void setParams(StringHashMap params) {
        this.params = params;
    }

    public int getRequstType() {
        return requstType;
    }

    public void setRequstType(int requstType) {
        this.requstType = requstType;
    }
}
