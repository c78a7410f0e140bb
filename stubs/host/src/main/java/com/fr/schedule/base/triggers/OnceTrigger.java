// Stand-in for the host platform: a trigger that fires once; the stand-in's schedule tasks do not fire, so it keeps nothing.
package com.fr.schedule.base.triggers;

import java.util.Date;

public class OnceTrigger {

    public void setStartType(int startType) {
    }

    public void setStartTime(Date startTime) {
    }
}
