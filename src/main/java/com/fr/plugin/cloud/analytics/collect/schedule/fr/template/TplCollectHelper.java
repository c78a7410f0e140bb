/*
 * Collects statistics about report templates for a scheduled collection task. getPoly counts
 * yesterday's execution records for one report into configurable value buckets, and setPoly copies
 * that single result row into a map by position, so both rely on the bucket order of the default
 * section definition. The remaining static helpers inspect cells, formulas, widgets, connections
 * and form components, sum the bytes of IM elements in a template file, and record which known
 * front-end JavaScript calls appear in a template's inline scripts or its imported JS files. No
 * mutable state is shared; every helper receives its inputs and result sets from the caller.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.template;

import com.fr.analysis.cloud.DateUtils;
import com.fr.analysis.cloud.bean.ColumnInfo;
import com.fr.analysis.cloud.data.SimpleMemCachedDataModel;
import com.fr.base.FRContext;
import com.fr.base.TableDataConnection;
import com.fr.base.io.XMLReadHelper;
import com.fr.base.iofile.attr.ExtendSharableAttrMark;
import com.fr.data.impl.Connection;
import com.fr.decision.log.ExecuteMessage;
import com.fr.form.main.Form;
import com.fr.form.main.WidgetUtil;
import com.fr.form.ui.AbstractBorderStyleWidget;
import com.fr.form.ui.DictionaryContainer;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.tree.LayerConfig;
import com.fr.general.CloudCenter;
import com.fr.general.IOUtils;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.intelli.record.MetricRegistry;
import com.fr.invoke.Reflect;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.page.ReportPageAttrProvider;
import com.fr.parser.FunctionCall;
import com.fr.plugin.cloud.analytics.core.utils.StringHelper;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.elementcase.ElementCase;
import com.fr.script.Calculator;
import com.fr.stable.FormulaProvider;
import com.fr.stable.NameReference;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.func.SimpleColumnFunc;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.stable.script.Function;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.javax.xml.stream.XMLStreamException;
import com.fr.web.ImportJsCssProvider;
import com.fr.workspace.WorkContext;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Stateless utility: every member is static and each call works only on its arguments,
 * configuration or files.
 */
public class TplCollectHelper {

    /**
     * Map keys written by setPoly; they equal the bucket names in SECTION, so a row read back
     * carries the same names the query used as aliases.
     */
    private static final String EXECUTE_0 = "execute0";
    private static final String EXECUTE_1 = "execute1";
    private static final String EXECUTE_2 = "execute2";
    private static final String EXECUTE_3 = "execute3";
    private static final String EXECUTE_4 = "execute4";

    private static final String MEMORY_0 = "mem0";
    private static final String MEMORY_1 = "mem1";
    private static final String MEMORY_2 = "mem2";
    private static final String MEMORY_3 = "mem3";
    private static final String MEMORY_4 = "mem4";

    private static final String SQL_0 = "sql0";
    private static final String SQL_1 = "sql1";
    private static final String SQL_2 = "sql2";
    private static final String SQL_3 = "sql3";
    private static final String SQL_4 = "sql4";

    private static final String TIME = "time";

    /**
     * Default bucket definition, which configuration can override. Each entry counts records whose
     * column value lies in the half-open range from start up to but not including end, and each
     * column's last bucket has no end. The order is five consume buckets, five memory buckets,
     * then five sqlTime buckets, which is the column order setPoly assumes.
     */
    private final static String SECTION = "[{\"column\":\"consume\",\"name\":\"execute0\",\"start\":0,\"end\":2000},"
            + "{\"column\":\"consume\",\"name\":\"execute1\",\"start\":2000,\"end\":5000},"
            + "{\"column\":\"consume\",\"name\":\"execute2\",\"start\":5000,\"end\":30000},"
            + "{\"column\":\"consume\",\"name\":\"execute3\",\"start\":30000,\"end\":60000},"
            + "{\"column\":\"consume\",\"name\":\"execute4\",\"start\":60000},"
            + "{\"column\":\"memory\",\"name\":\"mem0\",\"start\":0,\"end\":1048576},"
            + "{\"column\":\"memory\",\"name\":\"mem1\",\"start\":1048576,\"end\":104857600},"
            + "{\"column\":\"memory\",\"name\":\"mem2\",\"start\":104857600,\"end\":536870912},"
            + "{\"column\":\"memory\",\"name\":\"mem3\",\"start\":536870912,\"end\":1073741824},"
            + "{\"column\":\"memory\",\"name\":\"mem4\",\"start\":1073741824},"
            + "{\"column\":\"sqlTime\",\"name\":\"sql0\",\"start\":0,\"end\":2000},"
            + "{\"column\":\"sqlTime\",\"name\":\"sql1\",\"start\":2000,\"end\":5000},"
            + "{\"column\":\"sqlTime\",\"name\":\"sql2\",\"start\":5000,\"end\":30000},"
            + "{\"column\":\"sqlTime\",\"name\":\"sql3\",\"start\":30000,\"end\":60000},"
            + "{\"column\":\"sqlTime\",\"name\":\"sql4\",\"start\":60000}]";

    /**
     * Compared against the upper-cased formula text, so "=sql(" and "=Value(" also match.
     */
    private static final String SQL = "=SQL";
    private static final String VALUE = "=VALUE";

    private static final int BUFFER = 1024;
    /**
     * Resolved once when the class loads; appendFromJSFile joins every local import path onto it.
     */
    private static final String WEBROOT_PATH = FRContext.getCommonOperator().getWebRootPath();
    private static final String NULL = "null";

    /**
     * Reluctant match from an opening "<JavaScript" to the nearest "JavaScript>", which also
     * matches the tail of "</JavaScript>". The [\w\W] class lets a match span any character.
     */
    private static final Pattern JS_PATTERN = Pattern.compile("<JavaScript([\\w\\W]+?)JavaScript>");

    /**
     * Counted by preHandleJS to detect blocks whose closing tag the regex cut off.
     */
    private static final String LEFT_JS_LABEL = "<JavaScript";
    private static final String RIGHT_JS_LABEL = "JavaScript>";
    private static final String APPEND_JS_LABEL = "</JavaScript>";

    /**
     * Names of the direct children of a parsed JavaScript block: inline code versus imported file
     * paths.
     */
    private static final String JS_CONTENT_TAG = "Content";
    private static final String JS_IMPORT_TAG = "JSImport";


    /**
     * Plain substrings searched for in script text, so each one is recorded as soon as it appears
     * anywhere, even inside a longer identifier.
     */
    private static final String[] JS_APIS = {"FR.ajax", "FR.closeDialog", "FR.doHyperlinkByGet", "FR.doHyperlinkByPost", "FR.doURLPrint", "FR.$.isArray", "FR.isEmpty", "FR.jsonDecode", "FR.jsonEncode", "FR.showDialog", "FR.remoteEvaluate", "FS.Trans.signOut", "FS.tabPane.closeActiveTab", "FS.tabPane.addItem", "contentPane.parameterEl", "contentPane.curLGP", "contentPane.currentPageIndex", "contentPane.reportTotalPage", "contentPane.zoom", "contentPane.appendReportRC", "contentPane.deleteReportRC", "contentPane.deleteRows", "contentPane.emailReport", "contentPane.exportReportToExcel", "contentPane.exportReportToImage", "contentPane.exportReportToPDF", "contentPane.exportReportToWord", "contentPane.fireEvent", "contentPane.flashPrint", "contentPane.getWidgetByName", "contentPane.getCellValue", "contentPane.gotoFirstPage", "contentPane.gotoLastPage", "contentPane.gotoPreviousPage", "contentPane.gotoNextPage", "contentPane.gotoPage", "contentPane.importExcelData", "contentPane.on", "contentPane.pdfPrint", "contentPane.printPreview", "contentPane.pageSetup", "contentPane.scale", "contentPane.setCellValue", "contentPane.verifyReport", "contentPane.writeReport", "contentPane.verifyAndWriteReport", "contentPane.stash", "contentPane.refreshAllSheets", "contentPane.loadSheetByIndex", "contentPane.loadSheetByName"};

    /**
     * Pairs recorded only when both strings occur somewhere in the same script text, not
     * necessarily next to each other.
     */
    private static final BinaryFunc[] BINARY_FUNCS = {new BinaryFunc("setInterval", "location.reload"), new BinaryFunc("setTimeout", "parameterCommit")};


    /**
     * Reads only row 0 of a model built by getPoly and copies columns 0 to 14 into the fifteen
     * bucket keys in SECTION order. With no rows the map is left untouched. If a read fails
     * partway, the keys already written stay and the error is only logged.
     */
    public static void setPoly(DataModel dataModel, Map<String, Object> row) {
        try {
            if (dataModel.getRowCount() > 0) {
                int index = 0;
                row.put(EXECUTE_0, getValue(dataModel, 0, index++));
                row.put(EXECUTE_1, getValue(dataModel, 0, index++));
                row.put(EXECUTE_2, getValue(dataModel, 0, index++));
                row.put(EXECUTE_3, getValue(dataModel, 0, index++));
                row.put(EXECUTE_4, getValue(dataModel, 0, index++));
                row.put(MEMORY_0, getValue(dataModel, 0, index++));
                row.put(MEMORY_1, getValue(dataModel, 0, index++));
                row.put(MEMORY_2, getValue(dataModel, 0, index++));
                row.put(MEMORY_3, getValue(dataModel, 0, index++));
                row.put(MEMORY_4, getValue(dataModel, 0, index++));
                row.put(SQL_0, getValue(dataModel, 0, index++));
                row.put(SQL_1, getValue(dataModel, 0, index++));
                row.put(SQL_2, getValue(dataModel, 0, index++));
                row.put(SQL_3, getValue(dataModel, 0, index++));
                row.put(SQL_4, getValue(dataModel, 0, index));
            }
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    /**
     * Converts a cell to a whole number. Null, empty or unparseable values give 0, and fractions
     * are truncated toward zero, so "12.7" becomes 12 and "abc" becomes 0.
     */
    private static long getValue(DataModel dataModel, int row, int column) throws TableDataException {
        Object result = dataModel.getValueAt(row, column);
        if (result == null) {
            return 0;
        }
        String value = String.valueOf(result);
        if (StringUtils.isEmpty(value)) {
            return 0;
        } else {
            try {
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException ignore) {
            }
        }
        return 0;

    }


    /**
     * True when the page attributes freeze either columns or rows.
     */
    public static boolean isUseFrozen(ElementCase report) {
        ReportPageAttrProvider attr = report.getReportPageAttr();

        return attr.isUsePageFrozenColumn() || attr.isUsePageFrozenRow();
    }

    /**
     * A formula counts as complex when it begins with =SQL or =VALUE, or when its parsed top-level
     * expression is a function call whose resolved function is of type HA. Calculated values,
     * unknown function names and any thrown error, including a null content, all give false.
     */
    public static boolean isComplexFormula(FormulaProvider form) {
        try {
            if (isSqlOrValueFormula(form)) {
                return true;
            }
            String content = form.getContent();
            // Reads the parser's conditionalExpression field by reflection. A missing field
            // throws, which the catch turns into false.
            Object exp = Reflect.on(Calculator.createCalculator().parse(content)).field("conditionalExpression").get();
            if (!(exp instanceof FunctionCall)) {
                return false;
            }
            // Only the outermost call is examined, so an HA function nested inside another
            // function does not count.
            String name = Reflect.on(exp).field("name").get();
            Function function = Calculator.createCalculator().resolveMethod(name);
            if (function == null) {
                return false;
            }
            // 顶层函数为 HA 类型时视为复杂公式
            return function.getType() == Function.HA;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Case-insensitive prefix test; for example "=value(a1)" upper-cases to "=VALUE(A1)" and
     * matches.
     */
    private static boolean isSqlOrValueFormula(FormulaProvider form) {
        String content = form.getContent();
        return content.toUpperCase().startsWith(SQL) || content.toUpperCase().startsWith(VALUE);
    }

    /**
     * Builds one COUNT column per bucket, each filtered to its own range, over ExecuteMessage
     * records for the given report in the previous day's window. The result is wrapped in a
     * SimpleMemCachedDataModel so setPoly can read it. Any failure, including bad bucket
     * configuration, is logged and yields DataModel.EMPTY_DATAMODEL.
     */
    public static DataModel getPoly(String reportId) {

        try {
            List<ColumnInfo> section = createSection();
            QueryCondition condition = QueryFactory.create();

            // The upper bound is exclusive, so a record stamped exactly at the previous day's last
            // instant is not counted.
            condition.addRestriction(RestrictionFactory.and(
                    RestrictionFactory.gte(TIME, DateUtils.getPrevDayFirst().getTime()),
                    RestrictionFactory.lt(TIME, DateUtils.getPrevDayLast().getTime()),
                    RestrictionFactory.eq("reportId", reportId)));

            List<DataColumn> columns = new ArrayList<DataColumn>();

            for (ColumnInfo info : section) {
                // Counting the bucket's own column after applying its range restriction gives the
                // number of records in that bucket; the alias makes the bucket name the column
                // name.
                DataColumn column = new DataColumn(info.getColumn(), null, SimpleColumnFunc.COUNT);
                column.setRestriction(RestrictionFactory.and(RestrictionFactory.gte(info.getColumn(), info.getStart()), RestrictionFactory.lt(info.getColumn(), info.getEnd())));
                column.setAlias(info.getName());
                columns.add(column);
            }

            DataModel dm = MetricRegistry.getMetric().findWithMetaData(ExecuteMessage.class, condition, columns);
            return new SimpleMemCachedDataModel(dm);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }

        return DataModel.EMPTY_DATAMODEL;
    }

    /**
     * Reads the bucket list from cloud configuration under "cloud.analysis.tpl.section", falling
     * back to SECTION, and maps it to ColumnInfo with Jackson. Malformed JSON throws to getPoly's
     * catch.
     */
    private static List<ColumnInfo> createSection() throws IOException {

        ObjectMapper mapper = new ObjectMapper();
        String content = CloudCenter.getInstance().acquireConf("cloud.analysis.tpl.section", SECTION);
        return mapper.readValue(content, new TypeReference<List<ColumnInfo>>() {
        });
    }


    /**
     * For an element at row 2, column 3, position (row 2, column 3) gives false, while row 3 or
     * column 4 gives true.
     */
    public static boolean isHide(TemplateCellElement element, int column, int row) {
        // True when row is past the element's row or column is past its column.
        return row > element.getRow() || column > element.getColumn();
    }

    /**
     * Parses the template resource as XML and sums the byte length of the text inside every IM
     * child node. If reading fails, the error is logged and 0 is returned, because the sum is only
     * taken after parsing completes.
     */
    public static long imageSize(String path) {
        long size = 0;
        try (InputStream is = WorkContext.getWorkResource().openStream(path)) {
            XMLableReader reader = XMLReadHelper.createXMLableReader(is, "UTF-8");
            final ArrayList<Long> lengths = new ArrayList<Long>();
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode()) {
                        String tagName = reader.getTagName();
                        if (tagName.equals("IM")) {
                            String content = reader.getElementValue();
                            // Measures the encoded text of the element using the platform default
                            // charset, not the decoded image data.
                            byte[] bs = content.getBytes();
                            lengths.add((long) bs.length);
                        }
                    }
                }
            });
            // Lengths are gathered during the callback and summed only after the reader is closed.
            reader.close();

            for (Long length : lengths) {
                size += length;
            }
        } catch (IOException | XMLStreamException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }

        return size;
    }

    /**
     * Balances truncated blocks so they parse as XML by appending one "</JavaScript>" for each
     * opening label beyond the count of closing labels. For example, two openings and one closing
     * get one tag appended. Balanced or over-closed text is returned unchanged.
     */
    public static String preHandleJS(String jsContent) {
        int left = StringHelper.getWordCount(jsContent, LEFT_JS_LABEL);
        int right = StringHelper.getWordCount(jsContent, RIGHT_JS_LABEL);
        int diff = left - right;
        if (diff > 0) {
            StringBuilder jsBuilder = new StringBuilder(jsContent);
            for (int i = 0; i < diff; i++) {
                jsBuilder.append(APPEND_JS_LABEL);
            }
            return jsBuilder.toString();
        }
        return jsContent;
    }

    /**
     * Reads the template file whole, cuts out every JavaScript block with JS_PATTERN, balances and
     * parses each one, then scans its direct children. JSImport values go through appendFromJSFile
     * and Content values through appendFromJSContent. Children whose text is blank or the literal
     * "null" are skipped. Results accumulate in the caller's set.
     */
    public static void extractJSByRegular(final Set<String> result, String path) {
        try (InputStream is = WorkContext.getWorkResource().openStream(path)) {
            if (is != null) {
                try (InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                     BufferedReader bf = new BufferedReader(reader, BUFFER)) {

                    StringBuilder stringBuilder = new StringBuilder();
                    String str;
                    // Lines are concatenated without separators, so the regex sees one continuous
                    // string.
                    while ((str = bf.readLine()) != null) {
                        stringBuilder.append(str);
                    }

                    Matcher matcher = JS_PATTERN.matcher(stringBuilder.toString());
                    List<String> matchedList = new ArrayList<String>();
                    while (matcher.find()) {
                        matchedList.add(matcher.group());
                    }
                    // Each block is parsed in its own try, so one malformed block does not stop
                    // scanning of the rest.
                    for (String content : matchedList) {
                        try {
                            Element element = DocumentHelper.parseText(preHandleJS(content)).getRootElement();
                            Iterator iterator = element.elementIterator();
                            while (iterator.hasNext()) {
                                Element childElement = (Element) iterator.next();
                                String value = childElement.getText();
                                if (StringUtils.isNotBlank(value) && !NULL.equals(value)) {
                                    String name = childElement.getName();
                                    if (JS_IMPORT_TAG.equals(name)) {
                                        try {
                                            appendFromJSFile(result, value);
                                        } catch (Exception ignored) {
                                            // 忽略错误
                                        }
                                    }
                                    if (JS_CONTENT_TAG.equals(name)) {
                                        appendFromJSContent(result, value);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            // 忽略错误
                        }
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().warn(e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    /**
     * Scans every JS file imported by the provider. A null provider adds nothing, and a failing
     * import is skipped without stopping the others.
     */
    public static void collectJSByImport(final Set<String> result, ImportJsCssProvider jsList) {
        if (jsList != null) {
            String[] importJsList = jsList.getJSImport();
            for (String importJS : importJsList) {
                try {
                    appendFromJSFile(result, importJS);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Skips online URLs, resolves other paths under the web root, reads the file with the default
     * charset, joins its lines and scans the text. A missing or unreadable file throws to the
     * caller; both callers in this class ignore that error.
     */
    public static void appendFromJSFile(final Set<String> result, String importJS) throws Exception {
        if (IOUtils.isOnlineUrl(importJS)) {
            return;
        }
        String path = StableUtils.pathJoin(new String[]{WEBROOT_PATH, importJS});
        try (InputStream is = new FileInputStream(path);
             InputStreamReader reader = new InputStreamReader(is);
             BufferedReader bf = new BufferedReader(reader, BUFFER)) {
            StringBuilder stringBuilder = new StringBuilder();
            String str;
            while ((str = bf.readLine()) != null) {
                stringBuilder.append(str);
            }
            appendFromJSContent(result, stringBuilder.toString());
        }
    }

    /**
     * Adds every listed API name found and the string form of each BINARY_FUNCS pair whose two
     * strings both occur. The set ignores duplicates across calls.
     */
    public static void appendFromJSContent(Set<String> result, String content) {
        for (String s : JS_APIS) {
            if (content.contains(s)) {
                result.add(s);
            }
        }
        for (BinaryFunc bf : BINARY_FUNCS) {
            if (content.contains(bf.getExecutor()) && content.contains(bf.getMethod())) {
                result.add(bf.toString());
            }
        }
    }

    /**
     * True when the widget is a DictionaryContainer with a dictionary, or a TreeEditor with at
     * least one layer that has a dictionary. A DictionaryContainer without a dictionary still
     * falls through to the TreeEditor check. Errors are logged and give false.
     */
    public static boolean isUseDictionary(Widget widget) {
        try {
            if (widget instanceof DictionaryContainer && ((DictionaryContainer) widget).getDictionary() != null) {
                return true;
            } else if (widget instanceof TreeEditor) {
                List<LayerConfig> layerConfigs = ((TreeEditor) widget).getLayerConfigs();
                if (layerConfigs != null) {
                    for (LayerConfig config : layerConfigs) {
                        if (config.getDictionary() != null) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Counts distinct database names referenced by name from TableDataConnection entries. Other
     * entries and connections not given by name are skipped. For example, references to "db1",
     * "db1" and "db2" give 2, and an empty list gives 0.
     */
    public static int calculateConnectionNum(List connections) {
        Set<String> dbSet = new HashSet<String>();
        for (Object connection : connections) {
            try {
                if (connection instanceof TableDataConnection) {
                    Connection database = ((TableDataConnection) connection).getDatabase();
                    if (database instanceof NameReference) {
                        dbSet.add(((NameReference) database).getName());
                    }
                }
            } catch (Exception ignored) {
                // 忽略错误
            }
        }
        return dbSet.size();
    }


    /**
     * Walks the form's widgets breadth-first and collects the share id of every
     * AbstractBorderStyleWidget that carries an ExtendSharableAttrMark, returned as a JSON array
     * string. Duplicate ids are kept, and a form without shared components gives "[]".
     */
    public static String getReuseCmpList(Form form) {
        final JSONArray cmpArray = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        WidgetUtil.bfsTraversalWidget(form.getContainer(), new WidgetUtil.BfsWidgetGather<AbstractBorderStyleWidget>() {
            @Override
            public boolean dealWith(AbstractBorderStyleWidget widget) {
                ExtendSharableAttrMark widgetAttrMark = (ExtendSharableAttrMark) widget.getWidgetAttrMark("ExtendSharableAttrMark");
                if (widgetAttrMark != null) {
                    String shareId = widgetAttrMark.getShareId();
                    cmpArray.add(shareId);
                    return true;
                }
                return false;
            }
        }, AbstractBorderStyleWidget.class);
        return cmpArray.toString();
    }


}
