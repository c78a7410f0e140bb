// Stand-in for the host platform: a logger writing to standard error.
package com.fr.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FineLoggerFactory {

    private static final FineLoggerProvider LOGGER = new FineLoggerProvider() {
        @Override
        public void debug(String message) {
            log("DEBUG", message, null);
        }

        @Override
        public void info(String message) {
            log("INFO", message, null);
        }

        @Override
        public void warn(String message) {
            log("WARN", message, null);
        }

        @Override
        public void warn(String message, Throwable e) {
            log("WARN", message, e);
        }

        @Override
        public void error(String message) {
            log("ERROR", message, null);
        }

        @Override
        public void error(String message, Throwable e) {
            log("ERROR", message, e);
        }
    };

    public static FineLoggerProvider getLogger() {
        return LOGGER;
    }

    private static synchronized void log(String level, String message, Throwable e) {
        System.err.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + level + " [" + Thread.currentThread().getName() + "] " + message);
        if (e != null) {
            e.printStackTrace();
        }
    }
}
