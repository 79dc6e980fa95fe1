// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves here: keeps the application
// Context (used by ResCompat and the network check) and makes request queues.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }
}
