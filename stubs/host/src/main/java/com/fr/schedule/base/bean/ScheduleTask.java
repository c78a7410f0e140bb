// Stand-in for the host platform: a schedule task; the stand-in keeps no users, triggers or output of it.
package com.fr.schedule.base.bean;

import com.fr.schedule.base.triggers.TriggerGroup;
import com.fr.schedule.base.user.PlatformUserGroup;

public class ScheduleTask {

    public static final int TASK_STATE_STOPPED = 0;
    public static final int TASK_STATE_RUNNING = 1;

    private String id;
    private String taskName;
    private String templatePath;
    private int taskType;
    private int taskState = TASK_STATE_RUNNING;

    public ScheduleTask id(String id) {
        this.id = id;
        return this;
    }

    public ScheduleTask taskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public ScheduleTask templatePath(String templatePath) {
        this.templatePath = templatePath;
        return this;
    }

    public ScheduleTask taskType(int taskType) {
        this.taskType = taskType;
        return this;
    }

    public ScheduleTask taskState(int taskState) {
        this.taskState = taskState;
        return this;
    }

    public ScheduleTask userGroup(PlatformUserGroup userGroup) {
        return this;
    }

    public ScheduleTask triggerGroup(TriggerGroup triggerGroup) {
        return this;
    }

    public ScheduleTask scheduleOutput(ScheduleOutput scheduleOutput) {
        return this;
    }

    public String getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getTaskState() {
        return taskState;
    }
}
