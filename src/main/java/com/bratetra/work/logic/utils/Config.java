package com.bratetra.work.logic.utils;

public class Config {
    public static class Server {
        /**
         * GcmSender appends endpoint names directly to this value, so it must end with a slash.
         */
        public static String baseUrl = "http://203.0.113.1:8080/";
    }
}
