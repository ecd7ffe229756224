/*
 * Holds application-wide state and helpers: static login keys and the server address that request
 * code reads, a slot holding a list's refresh Handler so a later screen can reach it, and getInfo.
 * getInfo posts a UTF-8 XML request to SERVER_URL and returns the whole reply body as a string. It
 * blocks until the reply arrives, and the pay status task calls it from doInBackground.
 */
package com.norsalia.zt.client.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonApplication extends Application {

    /**
     * 登录用户的 key 和密钥，由登录流程设置
     */
    public static String USER_KEY = "";
    public static String SECRER_KEY = "";
    /**
     * 商城服务器地址：默认为本机
     */
    public static String SERVER_URL = "http://localhost:8080/";

    /**
     * 订单列表登记的刷新 Handler，支付成功页返回时通过它刷新列表
     */
    private Handler refreshOrderHandler;

    public Handler getRefreshOrderHandler() {
        return refreshOrderHandler;
    }

    public void setRefreshOrderHandler(Handler refreshOrderHandler) {
        this.refreshOrderHandler = refreshOrderHandler;
    }

    /**
     * 界面关闭时放开它登记的 Handler；已被后来的界面换掉时不动
     */
    public void clearRefreshOrderHandler(Handler handler) {
        if (refreshOrderHandler == handler) {
            refreshOrderHandler = null;
        }
    }

    public static void startActvityWithAnim(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static String formatDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 向服务器发送请求报文，返回应答报文
     *
     * @param timeoutSeconds 连接和读取的超时（秒）
     */
    public static String getInfo(String request, int timeoutSeconds) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL).openConnection();
        try {
            // Seconds become milliseconds, so 6 gives 6000 ms for connecting and 6000 ms for each
            // read.
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            // This makes the request a POST with a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is thrown as an IOException carrying the code, so callers
            // handle it the same way as a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
