// Stand-in for the host platform: what a schedule task outputs; the stand-in's tasks output nothing, so it keeps nothing.
package com.fr.schedule.base.bean;

import java.util.List;

public class ScheduleOutput {

    public ScheduleOutput id(String id) {
        return this;
    }

    public ScheduleOutput baseName(String baseName) {
        return this;
    }

    public ScheduleOutput createAttachByUsername(boolean createAttachByUsername) {
        return this;
    }

    public ScheduleOutput outActionList(List<?> outActionList) {
        return this;
    }
}
