// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves here: a request's url, method,
// parameters (a key may be added several times) and settings; HttpConnection sends it.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    // 参数按添加顺序保存, 值为 String 或 File
    final List<String> paramKeys = new ArrayList<>();
    final List<Object> paramValues = new ArrayList<>();
    private boolean multipartFormEnable;
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void add(String key, String value) {
        // a null value is not sent
        if (value != null) {
            paramKeys.add(key);
            paramValues.add(value);
        }
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, boolean value) {
        add(key, Boolean.toString(value));
    }

    public void add(String key, double value) {
        add(key, Double.toString(value));
    }

    public void add(String key, File file) {
        if (file != null) {
            paramKeys.add(key);
            paramValues.add(file);
        }
    }

    public void setMultipartFormEnable(boolean enable) {
        this.multipartFormEnable = enable;
    }

    public boolean isMultipartFormEnable() {
        return multipartFormEnable;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    /** Cancels this request if it carries the given sign; a cancelled request delivers no callbacks. */
    public void cancelBySign(Object sign) {
        if (cancelSign != null && cancelSign == sign) {
            cancel();
        }
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the response body into the result type. */
    abstract T parseResponse(String contentType, byte[] body);
}
