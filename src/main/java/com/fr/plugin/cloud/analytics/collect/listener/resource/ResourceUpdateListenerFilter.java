package com.fr.plugin.cloud.analytics.collect.listener.resource;

import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.Matcher;
import com.fr.update.base.UpdateTaskTypes;

/**
 * Selects the host's automatic plugin update job, so ResourceUpdateListener hears only that job.
 */
public class ResourceUpdateListenerFilter implements Matcher<JobKey> {

    private static final long serialVersionUID = 2190447461253236470L;
    /**
     * The host schedules its automatic updates in this group, one job per update type.
     */
    private static final String UPDATE_GROUP = "CronUpdate";

    @Override
    public boolean isMatch(JobKey key) {
        return UPDATE_GROUP.equals(key.getGroup()) && UpdateTaskTypes.Plugins.getKey().equals(key.getName());
    }
}
