/*
 * Integer codes for failure sources: UI, network, JSON parsing and server.
 */
package com.qualefen.tv.volley;

public interface ErrorCode {
    //程序UI错误
    int UI_ERROR = -3000;
    //网络错误
    int NETWORK_ERROR = 1000;
    //Json解析错误
    int JSON_ERROR = -2000;
    //服务器返回错误
    int SERVER_ERROR = 1;
}
