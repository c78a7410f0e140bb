// Stand-in for the host platform: the runtime's start; the stand-in has nothing to start.
package com.fr.runtime;

public class FineRuntime {

    public static void start() {
    }
}
