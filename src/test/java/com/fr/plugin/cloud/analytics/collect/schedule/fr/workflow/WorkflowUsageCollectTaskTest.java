/*
 * Checks that the workflow count follows the setting: the number 4 is stored as is, and a value
 * that is not a number is stored as -1.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.workflow;

import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WorkflowUsageCollectTaskTest extends CollectTaskEnv {

    private static final String ID = "FR-F2009";

    @Test
    public void countsTheWorkflowTasksOrMarksAnUnreadableCount() throws Exception {
        setting("host.workflow.tasks", "4");
        new WorkflowUsageCollectTask().collect();
        assertEquals(4, lastRecord(ID).getInt("workflowNum"));

        setting("host.workflow.tasks", "four");
        new WorkflowUsageCollectTask().collect();
        assertEquals(-1, lastRecord(ID).getInt("workflowNum"));
    }
}
