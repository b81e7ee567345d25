/*
 * Sends the push registration id and the device id to the server as query parameters of a GET
 * request to send_gcm_id. The URL is built on the calling thread, and the request runs on a new
 * background thread. The response is only printed, so callers get no result and no signal of
 * failure.
 */
package com.bratetra.work.logic.utils;

import android.content.Context;

import com.bratetra.work.logic.common.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GcmSender {
    // Registers the push id together with the device id on the server in a background thread
    public static void sendGcmId(final Context context, final String gcmId) {
        String sendUrl;
        try {
            // Both values are URL-encoded, so characters such as & or = cannot break the query
            // string.
            sendUrl = Config.Server.baseUrl + "send_gcm_id?regId=" + URLEncoder.encode(gcmId, "UTF-8") + "&imei=" + URLEncoder.encode(AppHelper.getDeviceId(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // A final copy is needed because the anonymous Runnable can capture only final locals.
        final String url = sendUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader in = null;
                try {
                    System.out.print("=====>>>" + url);
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestMethod("GET");
                    // The read timeout is 10000 ms, so a stalled response ends the request after
                    // 10 seconds.
                    c.setReadTimeout(10000);
                    c.connect();
                    in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    String response = sb.toString();
                    System.out.print("=====<<<" + response);

                } catch (Exception e) {
                    // Any network or HTTP failure is only printed, and the registration is not
                    // retried.
                    e.printStackTrace();
                } finally {
                    // The reader is closed in finally so the stream is released on both success
                    // and failure.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }
}
