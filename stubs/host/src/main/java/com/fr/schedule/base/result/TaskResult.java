// Stand-in for the host platform: schedule task result kinds; the stand-in's tasks make no results, so it keeps none.
package com.fr.schedule.base.result;

public class TaskResult {

    public static void registerTaskResult(TaskResult result) {
    }

    public static void removeTaskResult(int resultValue) {
    }
}
