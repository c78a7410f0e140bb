// Stand-in for the host platform: the state hub's lock and storage.
package com.fr.store;

import java.util.Map;
import java.util.concurrent.locks.Lock;

public class StateHubManager {

    private static volatile Lock lock;
    private static volatile Map<String, Object> storage;

    public static void setLock(Lock lock) {
        StateHubManager.lock = lock;
    }

    public static void setStorage(Map<String, Object> storage) {
        StateHubManager.storage = storage;
    }

    /**
     * Drops what the storage holds, then the lock and storage themselves.
     */
    public static void reset() {
        if (storage != null) {
            storage.clear();
        }
        lock = null;
        storage = null;
    }
}
