// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: initialising only records the Context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
