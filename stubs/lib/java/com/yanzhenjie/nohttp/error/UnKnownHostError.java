// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves here: delivered for a java.net.UnknownHostException.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {

    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
