// Stand-in for the host platform: connections to the state server; its INFO texts come from setting host.state.info.
package com.fr.store.impl.accessor;

import com.fr.general.CloudCenter;
import com.fr.store.impl.accessor.api.FineStore;

import java.util.ArrayList;
import java.util.List;

/**
 * host.state.info holds one INFO text per server, separated by "|"; its lines are separated by
 * "\n" escapes, e.g. "connected_clients:5\nused_memory_human:1.2M|connected_clients:3".
 */
public class FineStorePool {

    private static final FineStorePool POOL = new FineStorePool();

    public static FineStorePool getPool() {
        return POOL;
    }

    public FineStore getResource() {
        return new FineStore() {
            @Override
            public List<String> info() {
                List<String> texts = new ArrayList<String>();
                for (String text : CloudCenter.getInstance().acquireConf("host.state.info", "").split("\\|")) {
                    if (!text.trim().isEmpty()) {
                        texts.add(text);
                    }
                }
                return texts;
            }

            @Override
            public void close() {
            }
        };
    }
}
