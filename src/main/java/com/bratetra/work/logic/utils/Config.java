package com.bratetra.work.logic.utils;

public class Config {
    public static class Server {
        /**
         * GcmSender appends endpoint names directly to this value, so it must end with a slash.
         * The system property logic.server.baseUrl points it at another server.
         */
        public static String baseUrl = System.getProperty("logic.server.baseUrl", "http://203.0.113.1:8080/");
    }
}
