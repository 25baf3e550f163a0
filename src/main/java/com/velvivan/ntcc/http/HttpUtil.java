/*
 * Every public get and post overload funnels into request, which starts a new thread for each
 * call. On that thread, send does the blocking HttpURLConnection work and returns the body as a
 * UTF-8 string or throws.
 */
package com.velvivan.ntcc.http;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 网络请求（单例）：相对地址接在 Constant.SERVER_PATH 后，登录后的 token 随每个请求带上，
 * 结果在主线程交给 HttpHandler
 */
public class HttpUtil {

    private static final HttpUtil instance = new HttpUtil();
    /**
     * Built on the main Looper when the class loads; posting through it moves each result off the
     * worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return instance;
    }

    public void get(String url, HttpHandler httpHandler) {
        request("GET", url, new HttpParams(), httpHandler);
    }

    public void get(String url, HttpParams params, HttpHandler httpHandler) {
        request("GET", url, params, httpHandler);
    }

    /**
     * baseUrl and path are joined by plain concatenation, so exactly one of them must supply the
     * separating slash.
     */
    public void get(String baseUrl, String path, HttpParams params, HttpHandler httpHandler) {
        request("GET", baseUrl + path, params, httpHandler);
    }

    public void get(String baseUrl, String path, HttpHandler httpHandler) {
        request("GET", baseUrl + path, new HttpParams(), httpHandler);
    }

    public void post(String url, HttpHandler httpHandler) {
        request("POST", url, new HttpParams(), httpHandler);
    }

    public void post(String url, HttpParams params, HttpHandler httpHandler) {
        request("POST", url, params, httpHandler);
    }

    public void post(String baseUrl, String path, HttpParams params, HttpHandler httpHandler) {
        request("POST", baseUrl + path, params, httpHandler);
    }

    private void request(final String method, String url, final HttpParams params, final HttpHandler httpHandler) {
        // Any url that starts with http, https included, is used as given. Otherwise it is
        // appended to Constant.SERVER_PATH, so user/info becomes SERVER_PATH followed by
        // user/info.
        final String fullUrl = url.startsWith("http") ? url : Constant.SERVER_PATH + url;
        UserInfo userInfo = Hawk.get(Constant.user_info);
        // The token is read once on the calling thread when the request starts. A login that lands
        // while the request runs does not change it, and a missing user or missing data gives a
        // null token.
        final String token = userInfo == null || userInfo.getData() == null ? null : userInfo.getData().getToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = send(method, fullUrl, params, token);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            httpHandler.requestSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text null
                            // instead of passing null on.
                            httpHandler.requestError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String send(String method, String url, HttpParams params, String token) throws Exception {
        StringBuilder query = new StringBuilder();
        if (token != null) {
            // The token always comes first. Each later pair adds an ampersand only if something
            // precedes it, so token abc with k=[x, y] gives token=abc&k=x&k=y.
            query.append("token=").append(URLEncoder.encode(token, "utf-8"));
        }
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                // A key with several values repeats once per value, and a null value is sent as an
                // empty string.
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "utf-8"))
                        .append("=").append(URLEncoder.encode(value == null ? "" : value, "utf-8"));
            }
        }
        boolean get = method.equals("GET");
        if (get && query.length() > 0) {
            // GET appends the query after ?, or after & if the url already contains a query.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(method);
        try {
            if (!get) {
                connection.setDoOutput(true);
                // POST sends the same query string as a form-encoded UTF-8 body instead of in the
                // url.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes("utf-8"));
                }
            }
            // Integer division keeps only 2xx codes: 204 gives 2 and passes, while 302 gives 3 and
            // throws with the message HTTP 302.
            if (connection.getResponseCode() / 100 != 2) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                // The bytes are collected first and decoded once, so a multi-byte character split
                // across two 4096-byte reads is not garbled.
                return out.toString("utf-8");
            }
        } finally {
            // Runs on success and also on every exception thrown after the connection was opened.
            connection.disconnect();
        }
    }
}
