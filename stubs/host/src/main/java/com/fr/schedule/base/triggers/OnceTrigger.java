// Stand-in for the host platform: a trigger that fires once.
package com.fr.schedule.base.triggers;

import java.util.Date;

public class OnceTrigger {

    private int startType;
    private Date startTime;

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
