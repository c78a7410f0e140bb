/*
 * Singleton that builds one zip per day from the export tasks registered with
 * CloudAnalysisManager. Each task's data for the day becomes a CSV entry named after the task and
 * the day. The zip is built in memory, written to the given resource path, and the month's
 * package.json is then rewritten with a fresh count of zips. exportIfAbsent drives this for the
 * missing days of a requested month and refuses months in the future.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.config.MarketConfig;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.utils.JDatetimeUtils;
import com.fr.stable.StableUtils;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.zip4j.io.ZipOutputStream;
import com.fr.zip4j.model.ZipParameters;
import com.fr.zip4j.util.Zip4jConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TreasureExporter {

    private static final String PACKAGE_FILE = "package.json";
    private static final String COMMA = ",";
    private static final String QUOTES = "\"";
    private static final String SPACE = " ";
    private static final String CHARSET = "UTF-8";
    private static final String SINGLE_MONTH = "single_month";
    private static final String TREASURES_PATH = "treasures";
    private static final String FILE_NAME = "treas";
    private static final String ID = "id";

    private static volatile TreasureExporter INSTANCE = null;

    private TreasureExporter() {

    }

    public static TreasureExporter getInstance() {
        if (INSTANCE == null) {
            synchronized (TreasureExporter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TreasureExporter();
                }
            }
        }
        return INSTANCE;
    }

    public void export(long begin, long end, String path) {
        Collection<AnalysisExportTask> tasks = CloudAnalysisManager.getExporterTask();
        // The whole zip is buffered in memory before anything is written, so memory use grows with
        // the day's data.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        this.write(begin, end, tasks, bos);
        ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
        ResourceIOUtils.write(path, bais);
        // Runs after the write, so the recount of zips in the month folder sees the file just
        // written when it lies in that folder.
        this.savePackageInfo(begin);
    }

    /**
     * 指定月份导出
     *
     * @param year  年
     * @param month 月
     */
    public void exportIfAbsent(int year, int month) {
        // 指定月份超出当前月份，不导出
        if (JDatetimeUtils.isFutureMonth(year, month)) {
            return;
        }
        // Each date returned is the start of a missing day in the requested month; days already
        // exported are skipped.
        List<JDateTime> dates = JDatetimeUtils.getLackDates(year, month);
        for (JDateTime jDateTime : dates) {
            String path = JDatetimeUtils.getExportPath(jDateTime, year, month);
            // JDateTime's addDay and subSecond change jDateTime itself. Java evaluates arguments
            // left to right, so begin (and the path above) are read before the change. The range
            // covers a whole day, for example 00:00:00 to 23:59:59 of that day.
            this.export(jDateTime.getTimeInMillis(), jDateTime.addDay(1).subSecond(1).getTimeInMillis(), path);
        }
    }

    private void write(long begin, long end, Collection<AnalysisExportTask> tasks, OutputStream os) {
        // The day stamp, used both in log lines and in each CSV entry name.
        String time = new JDateTime(begin).toString("YYYYMMDD");
        MetricRegistry.getMetric().submit(ProcessLog.build("Start export task: " + FILE_NAME + time + CloudAnalyticsConstants.ZIP_SUFFIX));
        ZipOutputStream zos;
        // export always passes a ByteArrayOutputStream, so the stream is wrapped there; an
        // existing ZipOutputStream would be used as is.
        if (!(os instanceof ZipOutputStream)) {
            zos = new ZipOutputStream(os);
        } else {
            zos = (ZipOutputStream) os;
        }
        ZipParameters zp = new ZipParameters();
        zp.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        zp.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_MAXIMUM);
        // Entries are fed from generated bytes rather than files, so zip4j needs the
        // external-stream flag, with the entry name set per task below.
        zp.setSourceExternalStream(true);
        try {
            for (AnalysisExportTask task : tasks) {
                Object data;
                try {
                    // A failing task, including one whose classes can't be loaded, is logged and
                    // skipped, so the other tasks still get their entries.
                    data = task.export(begin, end);
                } catch (NoClassDefFoundError | Exception error) {
                    FineLoggerFactory.getLogger().error(error.getMessage(), error);
                    continue;
                }
                // Tasks that return null produce no entry.
                if (data == null) {
                    continue;
                }
                String fileName = task.getName() + time + CloudAnalyticsConstants.CSV_SUFFIX;
                zp.setFileNameInZip(fileName);
                zos.putNextEntry(null, zp);
                // Data that is neither a DataModel nor a ResultSet still gets an entry, but it
                // stays empty.
                if (data instanceof DataModel) {
                    this.convertDataModelToCSV(zos, (DataModel) data, task.getMaxLine());
                } else if (data instanceof ResultSet) {
                    this.convertResultSetToCSV(zos, (ResultSet) data, task.getMaxLine());
                }
                zos.closeEntry();
                MetricRegistry.getMetric().submit(ProcessLog.build("Convert csv successfully: " + fileName));
            }
            // finish() writes the zip's closing directory. An exception in the loop skips it and
            // logs the error, but both streams are still closed below.
            zos.finish();
            MetricRegistry.getMetric().submit(ProcessLog.build("Export successfully: " + FILE_NAME + time + CloudAnalyticsConstants.ZIP_SUFFIX));
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            MetricRegistry.getMetric().submit(ProcessLog.build("Error happened when writing data to zip: " + ex.getMessage()));
        } finally {
            try {
                zos.close();
            } catch (IOException ioEx) {
                FineLoggerFactory.getLogger().error(ioEx.getMessage(), ioEx);
            }
            // Closing a ByteArrayOutputStream has no effect on its contents, so export can still
            // call toByteArray afterwards.
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ioEx) {
                    FineLoggerFactory.getLogger().error(ioEx.getMessage(), ioEx);
                }
            }
        }
    }

    /**
     * Writes a header line of column names, each followed by a comma, and then one line per row
     * built from valueToText. The row is written before the limit check, so at most maxLine+1 rows
     * are written: with maxLine 2, rows 0, 1 and 2 are written and the check after row 2 stops the
     * loop.
     */
    private void convertDataModelToCSV(ZipOutputStream os, DataModel dataModel, int maxLine) {
        if (dataModel == null) {
            return;
        }
        try {
            int count = 0;
            int rowLength = dataModel.getRowCount();
            int columnLength = dataModel.getColumnCount();
            StringBuilder builder = new StringBuilder();
            // 写标题行
            for (int i = 0; i < columnLength; i++) {
                builder.append(dataModel.getColumnName(i)).append(COMMA);
            }
            builder.append("\n");
            os.write(builder.toString().getBytes(CHARSET));
            // 写每一行
            for (int i = 0; i < rowLength; i++) {
                builder = new StringBuilder();
                for (int j = 0; j < columnLength; j++) {
                    builder.append(this.valueToText(dataModel.getValueAt(i, j)));
                }
                builder.append("\n");
                os.write(builder.toString().getBytes(CHARSET));
                if (count >= maxLine) {
                    MetricRegistry.getMetric().submit(ProcessLog.build("Reach the maximum rows when converting data to csv"));
                    break;
                }
                count++;
            }
        } catch (Throwable ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            MetricRegistry.getMetric().submit(ProcessLog.build("Error happened when converting data to csv: " + ex.getMessage()));
        }
    }

    /**
     * Same header and row format as the DataModel case, with the same maxLine+1 row cap. The
     * result set is always closed in the finally block.
     */
    private void convertResultSetToCSV(ZipOutputStream os, ResultSet rs, int maxLine) {
        if (rs == null) {
            return;
        }
        try {
            ResultSetMetaData metaData = rs.getMetaData();
            int count = 0;
            List<String> columns = this.createColumnNames(metaData);
            StringBuilder builder = new StringBuilder();
            // 写标题行
            for (String title : columns) {
                builder.append(title).append(COMMA);
            }
            builder.append("\n");
            os.write(builder.toString().getBytes(CHARSET));
            // 写每一行
            while (rs.next()) {
                // 跳过忽略列表中的id
                if (columns.contains(ID)) {
                    try {
                        String id = rs.getString(ID);
                        if (id != null && CloudAnalyticsConstants.IGNORED_IDS.contains(id)) {
                            continue;
                        }
                    } catch (Exception ignore) {
                    }
                }
                builder = new StringBuilder();
                // JDBC columns are 1-based, hence i + 1. A cell that fails to read is written as
                // empty.
                for (int i = 0; i < metaData.getColumnCount(); i++) {
                    try {
                        builder.append(this.valueToText(rs.getObject(i + 1)));
                    } catch (SQLException e) {
                        builder.append(this.valueToText(null));
                    }
                }
                builder.append("\n");
                os.write(builder.toString().getBytes(CHARSET));
                if (count >= maxLine) {
                    MetricRegistry.getMetric().submit(ProcessLog.build("Reach the maximum rows when converting data to csv"));
                    break;
                }
                count++;
            }
        } catch (Throwable ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            MetricRegistry.getMetric().submit(ProcessLog.build("Error happened when converting data to csv: " + ex.getMessage()));
        } finally {
            try {
                rs.close();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Blank column names are replaced by position: the first becomes "Column" and later ones
     * "Column" plus their zero-based index, so a blank third column becomes "Column2".
     */
    private List<String> createColumnNames(ResultSetMetaData metaData) throws SQLException {
        List<String> columns = new ArrayList<String>();
        int count = metaData.getColumnCount();
        for (int i = 0; i < count; i++) {
            String columnName = metaData.getColumnName(i + 1);
            if (ComparatorUtils.equals(columnName, "")) {
                columnName = "Column" + (i == 0 ? "" : String.valueOf(i));
            }
            columns.add(columnName);
        }
        return columns;
    }

    // csv转换需要字符为字符串文本
    private String valueToText(Object value) {
        StringBuilder builder = new StringBuilder();
        if (value == null) {
            builder.append(COMMA);
        } else if (value instanceof Date) {
            builder.append(((Date) value).getTime()).append(COMMA);
        } else {
            // Tabs, carriage returns and newlines become spaces, so a value can't break the
            // one-line-per-row layout.
            Pattern p = Pattern.compile("[\t\r\n]");
            Matcher m = p.matcher(value.toString());
            String valueString = m.replaceAll(SPACE);
            // Quoting happens only when a comma is present, with inner quotes then doubled. For
            // example, a,"b" becomes "a,""b""" followed by a comma, while a value with quotes but
            // no comma is written unchanged.
            if (valueString.contains(COMMA)) {
                if (valueString.contains(QUOTES)) {
                    valueString = (valueString.replaceAll(QUOTES, "\"\""));
                }
                builder.append(QUOTES).append(valueString).append(QUOTES).append(COMMA);
            } else {
                builder.append(valueString).append(COMMA);
            }
        }
        return builder.toString();
    }

    private void savePackageInfo(long begin) {
        // The month stamp of begin picks the folder treasures/treas plus YYYYMM, which holds that
        // month's zips and its package.json.
        String time = new JDateTime(begin).toString("YYYYMM");
        String path = StableUtils.pathJoin(new String[]{TREASURES_PATH, FILE_NAME + time});
        String packagePath = StableUtils.pathJoin(new String[]{path, PACKAGE_FILE});
        int count = 0;
        FineFileEntry[] entries = ResourceIOUtils.listEntry(path);
        // Only entries ending in ZIP_SUFFIX are counted, so package.json and other files don't
        // change the count.
        for (FineFileEntry entry : entries) {
            if (entry.getName().endsWith(CloudAnalyticsConstants.ZIP_SUFFIX)) {
                count++;
            }
        }
        JSONObject jsonObject = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // 报表服务名字
        jsonObject.put("appName", MarketConfig.getInstance().getCloudOperationMaintenanceAppName());
        // 报表服务ID
        jsonObject.put("appId", MarketConfig.getInstance().getCloudOperationMaintenanceId());
        jsonObject.put("time", time);
        jsonObject.put("count", count);
        jsonObject.put("version", "3.1");
        jsonObject.put("type", SINGLE_MONTH);
        jsonObject.put("email", CloudAnalyticsConfig.getInstance().getEmail());
        // package.json is rewritten after every daily export, so its count always reflects the
        // folder at the time of the last write.
        ResourceIOUtils.write(packagePath, jsonObject.toString());
    }
}
