// Stand-in for the host platform: holds the registered solid record tasks.
package com.fr.analysis.cloud.solid;

import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SolidRecordExecutor {

    /**
     * Keyed by SolidRecordTask.key(), in registration order.
     */
    private final Map<String, SolidRecordTask> tasks = new LinkedHashMap<String, SolidRecordTask>();

    synchronized void add(SolidRecordTask task) {
        tasks.put(task.key(), task);
    }

    synchronized void remove(String key) {
        tasks.remove(key);
    }

    public synchronized List<SolidRecordTask> getRecordTasks() {
        return new ArrayList<SolidRecordTask>(tasks.values());
    }

    /**
     * Called once a monthly file has been saved; records are computed on demand, so it only logs.
     */
    public void restart() {
        FineLoggerFactory.getLogger().info("solid record executor restarted with " + getRecordTasks().size() + " tasks");
    }
}
