// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves here: colour lookup through the
// Context given to NoHttp.initialize.
package com.yanzhenjie.nohttp.tools;

import com.yanzhenjie.nohttp.NoHttp;

public class ResCompat {

    public static int getColor(int colorId) {
        return NoHttp.getContext().getResources().getColor(colorId, null);
    }
}
