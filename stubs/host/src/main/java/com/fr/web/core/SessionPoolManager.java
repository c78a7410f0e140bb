// Stand-in for the host platform: the pool of open report sessions.
package com.fr.web.core;

import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.WebContextProvider;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SessionPoolManager {

    private static final Map<String, SessionProvider> SESSIONS = new ConcurrentHashMap<String, SessionProvider>();

    /**
     * Stand-in only: opens a session on a template for a user at an address and returns its id.
     */
    public static String openSession(String relativePath, String userName, String address) {
        String sessionID = UUID.randomUUID().toString();
        SESSIONS.put(sessionID, new Session(relativePath, userName, address, System.currentTimeMillis()));
        RequestCounter.TEMPLATE.increase();
        return sessionID;
    }

    /**
     * The session of that id as the given type, or null when there is none.
     */
    public static <T> T getSessionIDInfor(String sessionID, Class<T> type) {
        SessionProvider session = SESSIONS.get(sessionID);
        RequestCounter.SESSION.increase();
        return type.isInstance(session) ? type.cast(session) : null;
    }

    public static void closeSession(String sessionID) {
        SESSIONS.remove(sessionID);
    }

    /**
     * The open report sessions.
     */
    public static int getSessionCount() {
        return SESSIONS.size();
    }

    /**
     * The distinct users with an open session.
     */
    public static int getOnlineUserCount() {
        Set<String> users = new HashSet<String>();
        for (SessionProvider session : SESSIONS.values()) {
            users.add(session.getWebContext().getUserName());
        }
        return users.size();
    }

    private static class Session implements SessionProvider, WebContextProvider {
        private final String relativePath;
        private final String userName;
        private final String address;
        private final long startTime;

        Session(String relativePath, String userName, String address, long startTime) {
            this.relativePath = relativePath;
            this.userName = userName;
            this.address = address;
            this.startTime = startTime;
        }

        public WebContextProvider getWebContext() {
            return this;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getRelativePath() {
            return relativePath;
        }

        public String getUserName() {
            return userName;
        }

        public String getAddress() {
            return address;
        }
    }
}
