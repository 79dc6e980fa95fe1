// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves here: a request whose body is read as text.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends Request<String> {

    public StringRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    String parseResponse(String contentType, byte[] body) {
        if (body == null) {
            return null;
        }
        // charset from Content-Type, UTF-8 when none is given
        String charset = "UTF-8";
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring(8).replace("\"", "").trim();
                }
            }
        }
        try {
            return new String(body, Charset.forName(charset));
        } catch (Exception e) {
            return new String(body, Charset.forName("UTF-8"));
        }
    }
}
