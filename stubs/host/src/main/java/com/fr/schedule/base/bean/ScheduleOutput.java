// Stand-in for the host platform: what a schedule task outputs.
package com.fr.schedule.base.bean;

import java.util.List;

public class ScheduleOutput {

    private String id;
    private String baseName;
    private boolean createAttachByUsername;
    private List<?> outActionList;

    public ScheduleOutput id(String id) {
        this.id = id;
        return this;
    }

    public ScheduleOutput baseName(String baseName) {
        this.baseName = baseName;
        return this;
    }

    public ScheduleOutput createAttachByUsername(boolean createAttachByUsername) {
        this.createAttachByUsername = createAttachByUsername;
        return this;
    }

    public ScheduleOutput outActionList(List<?> outActionList) {
        this.outActionList = outActionList;
        return this;
    }
}
