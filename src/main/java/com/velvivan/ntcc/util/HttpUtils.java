/*
 * Makes blocking HTTP GET and form POST requests with HttpURLConnection and returns the response
 * body as a string. Both paths build a form-encoded string with query() and open the connection
 * through open(), which sets 10-second connect and read timeouts. They then drain the connection
 * with read(), which also disconnects. Any exception becomes a null return, including timeouts, a
 * malformed URL, or an error status that makes getInputStream throw.
 */
package com.velvivan.ntcc.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/*
 * 网络请求工具类
 */
public class HttpUtils {

    /*
     * GET 请求: 参数拼接在地址后
     * 返回服务器的返回内容, 出错时返回 null
     */
    public static String URLGet(String url, Map<String, String> params, String encoding) {
        try {
            // With params {a=1, b=x y} and UTF-8, the URL gets "?a=1&b=x+y", with pairs in the
            // map's iteration order; an empty map adds nothing.
            return read(open(url + query(params, encoding, "?")), encoding);
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * POST 请求: 参数放在请求体中(密码等不进地址)
     * 返回服务器的返回内容, 出错时返回 null
     */
    public static String URLPost(String url, Map<String, String> params, String encoding) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The charset in the header matches the encoding used both for percent-encoding and
            // for the body bytes.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            try (OutputStream out = connection.getOutputStream()) {
                // An empty prefix is passed, so the body starts directly with the first key.
                out.write(query(params, encoding, "").getBytes(encoding));
            }
            return read(connection, encoding);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Percent-encodes each key and value with URLEncoder and turns a null value into an empty one.
     * It puts first before the first pair and & between the rest. params itself must not be null.
     */
    private static String query(Map<String, String> params, String encoding, String first) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            query.append(query.length() == 0 ? first : "&")
                    .append(URLEncoder.encode(entry.getKey(), encoding)).append("=")
                    .append(URLEncoder.encode(value, encoding));
        }
        return query.toString();
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static String read(HttpURLConnection connection, String encoding) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // The collected bytes are decoded once at the end, so a multibyte character split
            // across two 4096-byte reads stays intact.
            return out.toString(encoding);
        } finally {
            // Runs even when reading throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
