/*
 * Plain holder for a server reply with a numeric code, a message and an untyped data payload. The
 * no-argument constructor and setters allow bean-style filling.
 */
package com.qualefen.tv.volley.entity;

/**
 * 服务器返回: {"code":…,"message":…,"data":…}
 */
public class Response {
    private int code;
    private String message;
    /**
     * Left as Object, so callers must cast or convert it to the type they expect.
     */
    private Object data;

    public Response() {
    }

    public Response(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
