// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves here: runs requests on a thread pool
// and delivers onStart/onSucceed/onFailed/onFinish on the main thread with the request's `what`.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (requests) {
            requests.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    finish(request);
                    return;
                }
                post(request, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = HttpConnection.execute(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 结果送达前一直留在队列里, 这样 cancelBySign 还能取消它
                        finish(request);
                        if (request.isCanceled()) {
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /** Cancels every queued or running request that carries this sign. */
    public void cancelBySign(Object sign) {
        synchronized (requests) {
            for (Request<?> request : requests) {
                request.cancelBySign(sign);
            }
        }
    }

    private void finish(Request<?> request) {
        synchronized (requests) {
            requests.remove(request);
        }
    }

    /** Runs the callback on the main thread unless the request was cancelled meanwhile. */
    private void post(final Request<?> request, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    callback.run();
                }
            }
        });
    }
}
