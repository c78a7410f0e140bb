// Stand-in for the host platform: the triggers of a schedule task.
package com.fr.schedule.base.triggers;

import java.util.ArrayList;
import java.util.List;

public class TriggerGroup {

    private final List<OnceTrigger> triggers = new ArrayList<OnceTrigger>();

    public List<OnceTrigger> getTriggers() {
        return triggers;
    }
}
