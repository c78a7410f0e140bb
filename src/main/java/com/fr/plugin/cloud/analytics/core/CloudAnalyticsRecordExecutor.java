/*
 * Implements the platform's analysis record executor. It keeps two name-keyed registries, one for
 * collect tasks and one for export tasks, and schedules each newly added collect task as a cron
 * job in group "CloudAnalyticsCollector". Constructing an instance starts the plugin-update
 * report, the recurring export, upload, upload-check, remind and plugin-detect jobs, and a
 * resource-update job listener; clean() stops all of these and empties both registries. Export
 * tasks are only stored here. Month exports, uploads, one-off manual exports and merging are
 * handed to TreasureExporter and TreasureManager.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.analysis.cloud.AnalysisFileFilter;
import com.fr.analysis.cloud.AnalysisFileMerge;
import com.fr.analysis.cloud.AnalysisRecordExecutor;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.collect.listener.resource.ResourceUpdateListener;
import com.fr.plugin.cloud.analytics.collect.listener.resource.ResourceUpdateListenerFilter;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.schedule.CollectExecutorJob;
import com.fr.plugin.cloud.analytics.core.schedule.PluginDetectJob;
import com.fr.plugin.cloud.analytics.core.schedule.SystemRemindJob;
import com.fr.plugin.cloud.analytics.core.schedule.TreasureExportJob;
import com.fr.plugin.cloud.analytics.core.schedule.TreasureUploadCheckJob;
import com.fr.plugin.cloud.analytics.core.schedule.TreasureUploadJob;
import com.fr.plugin.cloud.analytics.core.utils.TriggerUtils;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.third.v2.org.quartz.JobDataMap;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class CloudAnalyticsRecordExecutor implements AnalysisRecordExecutor, AnalysisFileMerge {

    /**
     * Key under which manual() passes the zip folder to the one-off export job.
     */
    private static final String ZIP_PATH = "ZIP_PATH";
    private static final String FILE_NAME = "treas";
    private static final String TREASURES_PATH = "treasures";
    private static final String ZIP_SUFFIX = CloudAnalyticsConstants.ZIP_SUFFIX;

    /**
     * Concurrent maps, so putIfAbsent in addRecordTask lets only one caller register and schedule
     * a given name even under concurrent calls.
     */
    private ConcurrentHashMap<String, AnalysisCollectTask> recordTaskMap;

    private ConcurrentHashMap<String, AnalysisExportTask> exportTaskMap;

    /**
     * Every construction starts the jobs and registers the listener through init(), so clean() is
     * the counterpart that must run before a replacement instance is built.
     */
    public CloudAnalyticsRecordExecutor() {
        recordTaskMap = new ConcurrentHashMap<String, AnalysisCollectTask>(16);
        exportTaskMap = new ConcurrentHashMap<String, AnalysisExportTask>(16);
        init();
    }

    private void init() {
        // 监听寻宝插件更新，如果有更新，上报新旧版本
        LaunchHelper.getInstance().start();
        // 启动导出定时任务
        TreasureExportJob.startJob();
        // 启动上传定时任务
        TreasureUploadJob.startJob();
        // 宝藏上传状态检查
        TreasureUploadCheckJob.startJob();
        // 启动系统提醒定时任务
        SystemRemindJob.startJob();
        // 启动插件检测定时任务
        PluginDetectJob.startJob();
        // This listener is removed again in clean() by ResourceUpdateListener.NAME.
        ScheduleJobManager.getInstance().registerJobListener(new ResourceUpdateListener(), new ResourceUpdateListenerFilter());
    }

    @Override
    public Collection<AnalysisCollectTask> getCollectTask() {
        // ConcurrentHashMap.values() is a live view, so tasks added or removed later show through
        // in the returned collection.
        return recordTaskMap.values();
    }

    @Override
    public Collection<AnalysisExportTask> getExportTask() {
        return exportTaskMap.values();
    }

    @Override
    public boolean checkRecordTaskExist(String taskName) {
        return recordTaskMap.containsKey(taskName);
    }

    @Override
    public boolean checkExportTaskExist(String taskName) {
        return exportTaskMap.containsKey(taskName);
    }

    @Override
    public void addRecordTask(AnalysisCollectTask analysisRecordTask) {
        String taskName = analysisRecordTask.getName();
        String cron = analysisRecordTask.getCron();
        // putIfAbsent returns the earlier task when the name is taken; the existing task and its
        // schedule are then kept, and the new task's cron is ignored.
        if (recordTaskMap.putIfAbsent(taskName, analysisRecordTask) != null) {
            return;
        }

        // 调度数据收集任务
        JobDataMap data = new JobDataMap();
        // Only the name reaches the job; the cron lives in the trigger built below.
        data.put("taskName", taskName);
        // The job is named after the task in group "CloudAnalyticsCollector", which is how
        // removeTask and clean find it again.
        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder().name(taskName).
                group("CloudAnalyticsCollector").jobDescription("").clazz(CollectExecutorJob.class).
                trigger(TriggerUtils.createCronTrigger(taskName, cron)).jobDataMap(data).cleanExist(
                true).build());
    }

    @Override
    public void addExportTask(AnalysisExportTask analysisExportTask) {
        // Export tasks get no job of their own; a second task with an existing name is silently
        // dropped.
        exportTaskMap.putIfAbsent(analysisExportTask.getName(), analysisExportTask);
    }

    @Override
    public void removeTask(String taskName) {
        // Collect tasks are checked first, and the export map is only touched when no collect task
        // had the name, so a name present in both maps loses only its collect task and job on one
        // call.
        if (recordTaskMap.remove(taskName) != null) {
            ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder().name(taskName).
                    group("CloudAnalyticsCollector").build());
        } else {
            exportTaskMap.remove(taskName);
        }
    }

    @Override
    public void manual() {
        // 调度数据导出任务
        JobDataMap data = new JobDataMap();
        // 宝藏压缩包存放目录
        data.put(ZIP_PATH, TREASURES_PATH);
        // A fixed job name means repeated manual() calls reuse the same one-shot
        // "treasureExportOnce" job in group "CloudAnalytics".
        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder().
                name("treasureExportOnce").group("CloudAnalytics").jobDescription("").
                clazz(TreasureExportJob.class).trigger(TriggerUtils.createOnceTrigger("treasureExportOnce")).
                jobDataMap(data).cleanExist(true).build());
    }

    @Override
    public void exportSpecificMonth(int year, int month) {
        // 记录导出日志
        StringBuilder builder = new StringBuilder();
        // The month is zero-padded, so month 7 gives "treas", the year, "07" and ZIP_SUFFIX; the
        // name is only used in the log line.
        builder.append(FILE_NAME).append(year).append(String.format("%02d", month)).append(ZIP_SUFFIX);
        MetricRegistry.getMetric().submit(ProcessLog.build("Start download: " + builder.toString()));
        // 导出指定月份的数据
        TreasureExporter.getInstance().exportIfAbsent(year, month);
    }

    @Override
    public void uploadSpecificMonth(int year, int month) {
        TreasureManager.getInstance().upload(year, month);
    }

    @Override
    public void clean() {
        // The scheduled collect jobs are removed before the map is cleared, because their names
        // are read from the map.
        for (AnalysisCollectTask collectTask : recordTaskMap.values()) {
            ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder().
                    name(collectTask.getName()).group("CloudAnalyticsCollector").build());
        }
        recordTaskMap.clear();
        exportTaskMap.clear();
        // These stop calls mirror the startJob calls in init().
        TreasureExportJob.stopJob();
        TreasureUploadJob.stopJob();
        TreasureUploadCheckJob.stopJob();
        SystemRemindJob.stopJob();
        PluginDetectJob.stopJob();
        ScheduleJobManager.getInstance().unregisterJobListener(ResourceUpdateListener.NAME);
    }

    @Override
    public String merge(AnalysisFileFilter filter) {
        return TreasureManager.getInstance().merge(filter);
    }

}
