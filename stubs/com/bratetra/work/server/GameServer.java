// Stand-in for the game's server: a small HTTP server on loopback that answers
// GET /send_gcm_id?regId=...&imei=... and records each pair it was sent.
package com.bratetra.work.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    private final HttpServer server;
    private final List<String[]> registrations = new ArrayList<>();

    /** Starts on the given loopback port; 0 takes a free one. */
    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/send_gcm_id", this::sendGcmId);
        server.start();
    }

    /** The base URL the app's Config.Server.baseUrl takes, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Each regId and imei pair received, in order. */
    public synchronized List<String[]> registrations() {
        return new ArrayList<>(registrations);
    }

    /** Stops, waiting up to the given seconds for the exchanges under way. */
    public void stop(int delaySeconds) {
        server.stop(delaySeconds);
    }

    private void sendGcmId(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String regId = query.get("regId");
        String imei = query.get("imei");
        int status;
        String body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "{\"status\":\"method not allowed\"}";
        } else if (regId == null || regId.isEmpty() || imei == null || imei.isEmpty()) {
            status = 400;
            body = "{\"status\":\"regId and imei are required\"}";
        } else {
            synchronized (this) {
                registrations.add(new String[]{regId, imei});
            }
            System.out.println("GameServer: registered regId=" + regId + " imei=" + imei);
            status = 200;
            body = "{\"status\":\"ok\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("GameServer listening on " + server.baseUrl());
    }
}
