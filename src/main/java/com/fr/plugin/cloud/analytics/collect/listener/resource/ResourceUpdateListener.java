package com.fr.plugin.cloud.analytics.collect.listener.resource;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.stable.CommonUtils;
import com.fr.third.v2.org.quartz.JobExecutionContext;
import com.fr.third.v2.org.quartz.JobExecutionException;
import com.fr.third.v2.org.quartz.JobListener;
import com.fr.update.base.UpdateTaskTypes;

import java.io.File;

public class ResourceUpdateListener implements JobListener {
    /**
     * Quartz identifies job listeners by name, so this one must not clash with another registered
     * listener.
     */
    public static final String NAME = UpdateTaskTypes.Plugins.getKey() + "UpdateListener";
    private static final String UPDATE_PLUGINS_FILE = CloudAnalyticsConstants.UPDATE_PLUGINS_FILE;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void jobToBeExecuted(JobExecutionContext jobExecutionContext) {
        // 每次升级时，都更新一次 update-plugin 文件
        CommonUtils.deleteFile(new File(ResourceIOUtils.getRealPath(UPDATE_PLUGINS_FILE)));
        // This runs before the job executes, so the file holds the plugins awaiting update, with
        // their versions from before the update. The old file is deleted first so only the
        // current list remains.
        ResourceIOUtils.write(UPDATE_PLUGINS_FILE, PluginUtils.getInstallPluginUpdateList().toString());
    }

    /**
     * The file is refreshed only before a run. Vetoed and finished jobs leave it unchanged.
     */
    @Override
    public void jobExecutionVetoed(JobExecutionContext jobExecutionContext) {

    }

    @Override
    public void jobWasExecuted(final JobExecutionContext jobExecutionContext, final JobExecutionException e) {

    }
}
