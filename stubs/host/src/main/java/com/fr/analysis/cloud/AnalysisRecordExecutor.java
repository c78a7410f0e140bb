// Stand-in for the host platform: the executor a plug-in registers to hold and run analysis tasks.
package com.fr.analysis.cloud;

import java.util.Collection;

public interface AnalysisRecordExecutor {

    Collection<AnalysisCollectTask> getCollectTask();

    Collection<AnalysisExportTask> getExportTask();

    boolean checkRecordTaskExist(String name);

    boolean checkExportTaskExist(String name);

    void addRecordTask(AnalysisCollectTask task);

    void addExportTask(AnalysisExportTask task);

    void removeTask(String name);

    void manual();

    void exportSpecificMonth(int year, int month);

    void uploadSpecificMonth(int year, int month);

    void clean();
}
