/*
 * Maps any Throwable to a ResponeThrowable through one chain of instanceof checks: HTTP errors
 * keep their status code, connection and timeout failures get NETWORK_ERROR, parse failures get
 * PARSE_ERROR, and everything else gets UNKNOWN.
 */
package com.norlara.fresh.net.core;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * 网络异常转换 Turns any Throwable into a ResponeThrowable with a code and a Chinese message.
 */
public class ExceptionHandle {

    public static final int HTTP_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int PARSE_ERROR = 1003;
    public static final int UNKNOWN = 1000;

    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof HttpException) {
            // The HTTP status becomes the code, such as 404 or 500, which cannot clash with the
            // constants in the 1000 range.
            return new ResponeThrowable(((HttpException) e).code(), "网络错误");
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            return new ResponeThrowable(NETWORK_ERROR, "连接失败/超时");
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson's JsonSyntaxException extends JsonParseException, so malformed response bodies
            // land here.
            return new ResponeThrowable(PARSE_ERROR, "解析错误");
        }
        // A null e also lands here, since instanceof is false for null.
        return new ResponeThrowable(UNKNOWN, "未知错误");
    }

    public static class ResponeThrowable extends Exception {
        /**
         * message repeats getMessage() as a public field so that callers can read it directly.
         */
        public int code;
        public String message;

        public ResponeThrowable(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return "ResponeThrowable{code=" + code + ", message=" + message + "}";
        }
    }
}
