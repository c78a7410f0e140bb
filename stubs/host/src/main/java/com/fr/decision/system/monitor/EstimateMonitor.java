// Stand-in for the host platform: the memory available to the container, read from this JVM.
package com.fr.decision.system.monitor;

public class EstimateMonitor {

    private static final EstimateMonitor INSTANCE = new EstimateMonitor();

    public static EstimateMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * The most heap this JVM may use, in bytes.
     */
    public long getMemory() {
        return Runtime.getRuntime().maxMemory();
    }
}
