// Stand-in for the host platform: the server's market passport; a login binds the market account and tells each listener.
package com.fr.base.passport;

import com.fr.config.MarketConfig;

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

    /**
     * The host's passport login: binds this server to the market account, then tells each listener.
     */
    public void login(String username) {
        MarketConfig.getInstance().setBbsUsername(username);
        for (FinePassportListenerAdapter listener : listeners) {
            listener.onLoginSuccess();
        }
    }
}
