/*
 * Builds a one-row, in-memory data model that describes the application package for the analysis
 * export. export(begin, end) formats the begin timestamp as a date string and passes it to
 * createDataModel. createDataModel wraps the single row from createRowData in a list and labels it
 * with COL_NAMES. That row holds the name and id read from the MarketConfig singleton, the date
 * string and a fixed version value.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.analysis.cloud.data.SimpleMemCachedDataModel;
import com.fr.config.MarketConfig;
import com.fr.data.ArrayListRowData;
import com.fr.general.data.DataModel;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：导出应用包信息
 */
public class PackageInfoExportTask implements AnalysisExportTask {

    private static final long serialVersionUID = 8874312688634426034L;

    private static final String COL_NAME = "appname";

    private static final String COL_ID = "appid";

    private static final String COL_TIME = "time";

    private static final String COL_VERSION = "version";

    /**
     * Column order must match the order in which createRowData adds values, because each row value
     * is matched to a column by position.
     */
    private static final String[] COL_NAMES = new String[]{COL_NAME, COL_ID, COL_TIME, COL_VERSION};

    /**
     * Reported through getMaxLine as the line limit for this export task.
     */
    private static final int MAX_LINE = 100000;

    public static final String NAME = "package";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getMaxLine() {
        return MAX_LINE;
    }

    public DataModel export() {
       return null;
    }

    @Override
    public Object export(long begin, long end) {
        // The "YYYYMMDD" pattern gives an eight-digit year-month-day string from the begin
        // timestamp, so every call yields exactly one row for that day.
        return createDataModel(new JDateTime(begin).toString("YYYYMMDD"));
    }

    private DataModel createDataModel(String currentDateStr) {
        ArrayListRowData rowData = createRowData(currentDateStr);
        List<ArrayListRowData> arrayListRowData = new ArrayList<ArrayListRowData>();
        arrayListRowData.add(rowData);
        return new SimpleMemCachedDataModel(arrayListRowData, COL_NAMES);
    }

    private ArrayListRowData createRowData(String currentDateStr) {

        List<Object> versionRowData = new ArrayList<Object>();
        versionRowData.add(MarketConfig.getInstance().getCloudOperationMaintenanceAppName());
        versionRowData.add(MarketConfig.getInstance().getCloudOperationMaintenanceId());
        versionRowData.add(currentDateStr);
        // A constant literal fills the version column, whatever the date or configuration.
        versionRowData.add("3.1");
        return new ArrayListRowData(versionRowData);
    }
}
