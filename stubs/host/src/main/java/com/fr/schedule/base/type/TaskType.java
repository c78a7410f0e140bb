// Stand-in for the host platform: schedule task types, registered by value.
package com.fr.schedule.base.type;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskType {

    private static final Map<Integer, TaskType> TYPES = new ConcurrentHashMap<Integer, TaskType>();

    /**
     * The report task type, which the host's schedule module registers itself.
     */
    public static final TaskType REPORT = new TaskType(1);

    static {
        registerTaskType(REPORT);
    }

    private final int typeValue;

    protected TaskType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public static void registerTaskType(TaskType type) {
        TYPES.put(type.getTypeValue(), type);
    }

    public static void removeTaskType(int typeValue) {
        TYPES.remove(typeValue);
    }

    /**
     * A task whose type is not registered can be neither stored nor read.
     */
    public static TaskType parse(int typeValue) {
        TaskType type = TYPES.get(typeValue);
        if (type == null) {
            throw new IllegalArgumentException("Schedule task type not registered: " + typeValue);
        }
        return type;
    }
}
