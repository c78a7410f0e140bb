// Stand-in for the host platform: a connection to the state server.
package com.fr.store.impl.accessor.api;

import java.util.List;

public interface FineStore {

    /**
     * One INFO text per state server, lines of name:value.
     */
    List<String> info();

    void close();
}
