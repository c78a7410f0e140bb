// Stand-in for the host platform: an export task giving one table (ResultSet or DataModel) for a time range.
package com.fr.analysis.cloud;

import java.io.Serializable;

public interface AnalysisExportTask extends Serializable {

    String getName();

    int getMaxLine();

    Object export(long begin, long end) throws Exception;
}
