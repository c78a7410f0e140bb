// Stand-in for the host platform: hands analysis tasks to the registered executor; modules from settings.
package com.fr.analysis.cloud;

import com.fr.general.CloudCenter;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CloudAnalysisManager {

    /**
     * Setting: the host modules present, comma separated, e.g. FR,BI.
     */
    private static final String MODULES = "host.modules";

    private static volatile AnalysisRecordExecutor executor;

    /**
     * A plug-in registers its executor on start and null on stop.
     */
    public static void registerRecordExecutor(AnalysisRecordExecutor recordExecutor) {
        executor = recordExecutor;
        FineLoggerFactory.getLogger().info("Cloud analysis record executor " + (recordExecutor == null ? "unregistered" : "registered: " + recordExecutor.getClass().getName()));
    }

    public static void registerRecordService(AnalysisCollectTask task) {
        AnalysisRecordExecutor current = executor;
        if (current != null) {
            current.addRecordTask(task);
        }
    }

    public static void registerExportService(AnalysisExportTask task) {
        AnalysisRecordExecutor current = executor;
        if (current != null) {
            current.addExportTask(task);
        }
    }

    public static void unregisterService(String name) {
        AnalysisRecordExecutor current = executor;
        if (current != null) {
            current.removeTask(name);
        }
    }

    public static Collection<AnalysisCollectTask> getCollectTask() {
        AnalysisRecordExecutor current = executor;
        return current == null ? Collections.<AnalysisCollectTask>emptyList() : current.getCollectTask();
    }

    public static Collection<AnalysisExportTask> getExporterTask() {
        AnalysisRecordExecutor current = executor;
        return current == null ? Collections.<AnalysisExportTask>emptyList() : current.getExportTask();
    }

    public static void exportSpecificMonth(int year, int month) {
        AnalysisRecordExecutor current = executor;
        if (current != null) {
            current.exportSpecificMonth(year, month);
        }
    }

    public static void uploadSpecificMonth(int year, int month) {
        AnalysisRecordExecutor current = executor;
        if (current != null) {
            current.uploadSpecificMonth(year, month);
        }
    }

    /**
     * The merged file's path, or null when the executor cannot merge.
     */
    public static String mergeFile(AnalysisFileFilter filter) {
        AnalysisRecordExecutor current = executor;
        return current instanceof AnalysisFileMerge ? ((AnalysisFileMerge) current).merge(filter) : null;
    }

    public static List<CloudAnalysisModule> getRegisteredCloudAnalysisModule() {
        List<CloudAnalysisModule> modules = new ArrayList<CloudAnalysisModule>();
        for (String name : CloudCenter.getInstance().acquireConf(MODULES, "FR").split(",")) {
            if (!name.trim().isEmpty()) {
                modules.add(CloudAnalysisModule.valueOf(name.trim()));
            }
        }
        return modules;
    }
}
