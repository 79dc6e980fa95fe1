// Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves here: sends one Request over
// HttpURLConnection and reads the answer. GET puts the parameters in the query string; POST sends them as
// multipart/form-data (setMultipartFormEnable(true)) or as a url-encoded form.
package com.yanzhenjie.nohttp.rest;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class HttpConnection {

    static <T> Response<T> execute(Request<T> request) {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            checkNetwork();
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            String url = request.url();
            if (!post && !request.paramKeys.isEmpty()) {
                url = appendQuery(url, encodeParams(request));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.getRequestMethod().name());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            if (post) {
                byte[] body;
                if (request.isMultipartFormEnable()) {
                    String boundary = "--NoHttp" + UUID.randomUUID().toString().replace("-", "");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipartBody(request, boundary);
                } else {
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=utf-8");
                    body = encodeParams(request).getBytes("UTF-8");
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.flush();
                out.close();
            }
            int code = connection.getResponseCode();
            Map<String, List<String>> headers = connection.getHeaderFields();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = in == null ? null : readAll(in);
            T result = request.parseResponse(connection.getContentType(), bytes);
            return new Response<>(request, code, headers, result, null, System.currentTimeMillis() - start);
        } catch (UnknownHostException e) {
            return failed(request, new UnKnownHostError("The host could not be resolved: " + e.getMessage(), e), start);
        } catch (Exception e) {
            // ConnectException, SocketTimeoutException, NetworkError... are delivered as they are
            return failed(request, e, start);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static <T> Response<T> failed(Request<T> request, Exception e, long start) {
        return new Response<>(request, 0, null, null, e, System.currentTimeMillis() - start);
    }

    /** NetworkError when ConnectivityManager knows there is no network (only checked when allowed to ask). */
    private static void checkNetwork() throws NetworkError {
        Context context = NoHttp.getContext();
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new NetworkError("The network is not available.");
        }
    }

    private static String appendQuery(String url, String query) {
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }

    private static String encodeParams(Request<?> request) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < request.paramKeys.size(); i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(request.paramKeys.get(i), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(request.paramValues.get(i)), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipartBody(Request<?> request, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < request.paramKeys.size(); i++) {
            String key = request.paramKeys.get(i);
            Object value = request.paramValues.get(i);
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (value instanceof File) {
                File file = (File) value;
                out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName()
                        + "\"\r\n").getBytes("UTF-8"));
                out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(file);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n").getBytes("UTF-8"));
                out.write("Content-Type: text/plain; charset=utf-8\r\n\r\n".getBytes("UTF-8"));
                out.write(String.valueOf(value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }
}
