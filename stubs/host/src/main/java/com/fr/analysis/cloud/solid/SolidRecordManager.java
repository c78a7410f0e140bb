// Stand-in for the host platform: registry of the solid (monthly) record tasks.
package com.fr.analysis.cloud.solid;

public class SolidRecordManager {

    private static final SolidRecordExecutor EXECUTOR = new SolidRecordExecutor();

    private SolidRecordManager() {
    }

    public static void registerRecordService(SolidRecordTask task) {
        EXECUTOR.add(task);
    }

    public static void unregisterRecordService(String key) {
        EXECUTOR.remove(key);
    }

    public static SolidRecordExecutor getRegisteredExecutor() {
        return EXECUTOR;
    }
}
