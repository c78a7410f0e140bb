// Stand-in for the host platform: a scheduled job, run by Quartz on the current node.
package com.fr.scheduler.job;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.third.v2.org.quartz.Job;
import com.fr.third.v2.org.quartz.JobExecutionContext;
import com.fr.third.v2.org.quartz.JobExecutionException;

public abstract class FineScheduleJob implements Job {

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {
            run(context, ClusterBridge.getView().getCurrent());
        } catch (Exception e) {
            throw new JobExecutionException(e);
        }
    }

    public abstract void run(JobExecutionContext context, ClusterNode node) throws Exception;
}
