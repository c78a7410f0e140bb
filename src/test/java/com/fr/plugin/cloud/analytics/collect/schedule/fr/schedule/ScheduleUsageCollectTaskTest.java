/*
 * Starts scheduling on the workspace with three listed tasks and checks the task and running
 * counts, then stops scheduling and expects both counts to read -1.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.schedule;

import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import com.fr.schedule.base.type.TaskType;
import com.fr.schedule.extension.finebi.job.BIType;
import com.fr.schedule.feature.ScheduleContext;
import com.fr.stable.db.DBContext;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScheduleUsageCollectTaskTest extends CollectTaskEnv {

    private static final String ID = "FR-F2008";

    private DBContext db;

    /**
     * Stops scheduling, removes the BI task type and destroys the database context, which stays
     * null if startOnWorkspace never returned, so no test inherits them.
     */
    @After
    public void stopSchedule() throws Exception {
        ScheduleContext.getInstance().stop();
        TaskType.removeTaskType(BIType.TYPE_VALUE);
        if (db != null) {
            db.destroy();
        }
    }

    @Test
    public void countsTheHostsTasksAndMarksThemUnreadableWhenScheduleIsDown() throws Exception {
        setting("host.modules", "FR,BI");
        setting("host.schedule.tasks", "Daily:1:1,Weekly:1:0,Board:2:1");
        db = ScheduleContext.startOnWorkspace();
        new ScheduleUsageCollectTask().collect();
        assertEquals(3, lastRecord(ID).getInt("scheduleNum"));
        assertEquals(2, lastRecord(ID).getInt("scheduleRunningNum"));

        // With scheduling down the collector still stores a record, now holding -1 for both
        // counts.
        ScheduleContext.getInstance().stop();
        new ScheduleUsageCollectTask().collect();
        assertEquals(-1, lastRecord(ID).getInt("scheduleNum"));
        assertEquals(-1, lastRecord(ID).getInt("scheduleRunningNum"));
    }
}
