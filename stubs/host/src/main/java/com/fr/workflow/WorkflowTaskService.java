// Stand-in for the host platform: the report workflow's tasks (setting host.workflow.tasks).
package com.fr.workflow;

import com.fr.general.CloudCenter;

public class WorkflowTaskService {

    private static final WorkflowTaskService INSTANCE = new WorkflowTaskService();

    public static WorkflowTaskService getInstance() {
        return INSTANCE;
    }

    /**
     * Number of workflow tasks on this server: setting host.workflow.tasks.
     */
    public int getTaskCount() {
        return Integer.parseInt(CloudCenter.getInstance().acquireConf("host.workflow.tasks", "0").trim());
    }
}
