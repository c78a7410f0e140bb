// Stand-in for the host platform: which web container the server runs in, told by the classes present.
package com.fr.stable.core;

public class ServerDetector {

    public static Server getCurrentServer() {
        for (Server server : Server.values()) {
            try {
                Class.forName(server.marker, false, ServerDetector.class.getClassLoader());
                return server;
            } catch (ClassNotFoundException | LinkageError e) {
                // not this container
            }
        }
        return Server.UNKNOWN;
    }

    public static boolean isTomcat() {
        return getCurrentServer() == Server.TOMCAT;
    }

    public enum Server {
        TOMCAT("Tomcat", "org.apache.catalina.startup.Bootstrap"),
        JETTY("Jetty", "org.eclipse.jetty.server.Server"),
        UNKNOWN("Unknown", "");

        private final String name;
        private final String marker;

        Server(String name, String marker) {
            this.name = name;
            this.marker = marker;
        }

        public String getName() {
            return name;
        }
    }
}
