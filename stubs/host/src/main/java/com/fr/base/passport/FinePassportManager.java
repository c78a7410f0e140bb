// Stand-in for the host platform: the server's market passport; it keeps the listeners of its logins.
package com.fr.base.passport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FinePassportManager {

    private static final FinePassportManager INSTANCE = new FinePassportManager();

    private final List<FinePassportListenerAdapter> listeners = new CopyOnWriteArrayList<FinePassportListenerAdapter>();

    public static FinePassportManager getInstance() {
        return INSTANCE;
    }

    public void addPassportListener(FinePassportListenerAdapter listener) {
        listeners.add(listener);
    }
}
