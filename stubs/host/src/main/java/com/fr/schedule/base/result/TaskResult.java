// Stand-in for the host platform: schedule task result kinds, registered by value.
package com.fr.schedule.base.result;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskResult {

    private static final Map<Integer, TaskResult> RESULTS = new ConcurrentHashMap<Integer, TaskResult>();

    private final int resultValue;

    protected TaskResult(int resultValue) {
        this.resultValue = resultValue;
    }

    public static void registerTaskResult(TaskResult result) {
        RESULTS.put(result.resultValue, result);
    }

    public static void removeTaskResult(int resultValue) {
        RESULTS.remove(resultValue);
    }
}
