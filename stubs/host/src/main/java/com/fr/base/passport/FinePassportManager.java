// Stand-in for the host platform: the server's market passport; the stand-in has no passport login, so no listener is ever told.
package com.fr.base.passport;

public class FinePassportManager {

    private static final FinePassportManager INSTANCE = new FinePassportManager();

    public static FinePassportManager getInstance() {
        return INSTANCE;
    }

    public void addPassportListener(FinePassportListenerAdapter listener) {
    }
}
