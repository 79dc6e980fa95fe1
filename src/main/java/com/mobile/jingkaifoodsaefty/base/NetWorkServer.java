package com.mobile.jingkaifoodsaefty.base;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 联网请求服务, 所有请求共用一个 NoHttp 请求队列
 */
public class NetWorkServer {

    private static NetWorkServer instance;

    private RequestQueue requestQueue;

    private NetWorkServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public synchronized static NetWorkServer getInstance() {
        if (instance == null) {
            instance = new NetWorkServer();
        }
        return instance;
    }

    /**
     * 添加一个请求到请求队列
     *
     * @param what     用来标志请求, 在回调方法中会返回这个what
     * @param request  请求对象
     * @param listener 结果回调对象
     */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        requestQueue.add(what, request, listener);
    }

    /**
     * 取消带有这个 sign 的请求
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }
}
