// Stand-in for the host platform: the runtime's start mark.
package com.fr.runtime;

public class FineRuntime {

    private static volatile boolean started;

    public static void start() {
        started = true;
    }
}
