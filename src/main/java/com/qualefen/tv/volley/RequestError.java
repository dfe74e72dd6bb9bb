/*
 * Failure categories passed to request listeners; PostFileRequest reports every failure as
 * JSON_ERROR.
 */
package com.qualefen.tv.volley;

/**
 * HttpRequest整个请求的结果状态
 *
 */
public enum RequestError {
    NETWORK_ERROR,
    JSON_ERROR;
}
