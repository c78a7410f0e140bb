/*
 * Starts the plug-in lifecycle on a host whose modules setting is FR, gathers the names of the
 * collect and export tasks the host then holds, and stops the lifecycle before asserting. The two
 * collections are fetched once, before the stop, and checked again afterwards, so the test expects
 * them to reflect the stop rather than be snapshots.
 */
package com.fr.plugin.cloud.analytics.base.lifecycle;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.plugin.observer.PluginLifecycleMonitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CloudAnalyticsLifecycleMonitorTest extends PrepareEnv {

    @Test
    public void startRegistersTheModulesTasksAndStopRemovesThem() throws Exception {
        setting("host.modules", "FR");
        PluginLifecycleMonitor monitor = lifecycle();
        monitor.afterRun(null);
        Collection<AnalysisCollectTask> collectTasks = CloudAnalysisManager.getCollectTask();
        Collection<AnalysisExportTask> exportTasks = CloudAnalysisManager.getExporterTask();
        // Export names get an "export:" prefix so an export task and a collect task sharing a
        // name, such as realTime, stay apart in one set.
        Set<String> names = new HashSet<String>();
        try {
            for (AnalysisCollectTask task : collectTasks) {
                names.add(task.getName());
            }
            for (AnalysisExportTask task : exportTasks) {
                names.add("export:" + task.getName());
            }
        } finally {
            // In finally so the tasks are removed even if reading the names throws, and do not
            // leak into later tests.
            monitor.beforeStop(null);
        }
        // Universal and FR tasks register; BI is not a module of this host.
        assertTrue(names.containsAll(Arrays.asList("userManagement", "realTime", "tplInfo", "export:package", "export:realTime")));
        assertFalse(names.contains("BIScheduleUsage"));
        // The stop empties the executor it registered, and the host holds none any more.
        assertTrue(collectTasks.isEmpty() && exportTasks.isEmpty());
        assertEquals(0, CloudAnalysisManager.getCollectTask().size());
    }
}
