// Stand-in for the host platform: the registry of visit detectors; the stand-in registers none.
package com.fr.decision.api.registry;

public class VisitDetectorRegistry {

    public static void reset() {
    }
}
