/*
 * Sends an HTTP GET and returns the whole response body decoded as UTF-8, reading the error body
 * when the status is a failure.
 */
package cn.renlalia.xlm.annotation.process.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/* 测试接口的http请求 */
public class HttpRequest {

    /**
     * GET请求，返回响应体
     */
    public static String sendGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        // A status of 400 or above switches to getErrorStream so the body of a failed call is
        // still returned; that stream can be null, and the loop's null check then yields an empty
        // string.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int length; in != null && (length = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
