// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves here: delivered when the device has no network.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
