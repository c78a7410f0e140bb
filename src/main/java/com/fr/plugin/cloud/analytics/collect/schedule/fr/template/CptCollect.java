/*
 * Reads one .cpt report template from the workspace and submits one metric record of counts and
 * flags that describe it. collect opens the file, loads it into a WorkBook, then walks each
 * sheet's element cases cell by cell. Counters and sets are kept in local variables across all
 * sheets. Widgets from the parameter panel and from cells go into one list, which is inspected
 * after the cell walk. The finished result map is passed to setPoly and submitted under
 * TemplateInfoCollectTask.ID. Exceptions are logged rather than thrown, so one bad template yields
 * no record but does not stop the caller.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.template;

import com.fr.base.extension.FileExtension;
import com.fr.exception.TplLockedException;
import com.fr.file.filetree.FileNode;
import com.fr.form.ui.RichStyleWidgetProvider;
import com.fr.form.ui.Widget;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.invoke.Reflect;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.main.impl.WorkBook;
import com.fr.plugin.cloud.analytics.core.utils.StringHelper;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.report.Report;
import com.fr.report.web.button.form.TreeNodeToggleButton;
import com.fr.report.worksheet.WorkSheet;
import com.fr.report.write.ReportWriteAttr;
import com.fr.stable.FormulaProvider;
import com.fr.workspace.WorkContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CptCollect implements TemplateInfoCollect {
    private static final long serialVersionUID = -1579874042938634969L;
    private static final String TID = "tid";
    private static final String T_NAME = "tName";
    /** 单元格数量 */
    private static final String C_NUM = "cNums";
    /** 公式数量 */
    private static final String FORM_NUM = "formNums";
    /** 多sheet */
    private static final String SHEET_NUM = "sheetNums";
    /** 使用的数据集数量 */
    private static final String DS_NUM = "dsNums";
    /** 复杂公式数量 */
    private static final String COMP_FORM_NUM = "compFormNums";
    /** 提交内置的数量 */
    private static final String SUBMIT_NUM = "submitNums";
    /** 是否有使用冻结单元格 */
    private static final String FROZEN = "isFrozen";
    /** 节点展开控件 */
    private static final String FOLD_TREE = "isFoldTree";
    /** 控件个数 */
    private static final String WIDGET_NUM = "widgetNums";
    /** 条件属性个数 */
    private static final String FILTER_NUM = "filterNums";
    /** 注入个数 */
    private static final String INJECT_NUM = "injectNums";
    /** 花了哪些公式 */
    private static final String FORMULA = "formula";
    /** js集合 */
    private static final String JS_API = "jsAPI";
    /** 模板大小 */
    private static final String T_SIZE = "tSize";
    /** 模板里图片大小 */
    private static final String IMAGE_SIZE = "imgSize";
    /** 是否使用线性引擎 */
    private static final String LINE_ENGINE = "lineEngine";
    /** 使用的控件 */
    private static final String WIDGETS = "widgets";

    /**
     * 连接数量
     */
    private static final String CONNECTION_NUM = "connectionNum";
    /**
     * 数据字典
     */
    private static final String DICTIONARY = "dictionary";

    /**
     * 复用件使用列表
     */
    private static final String REUSE_CMPT_LIST = "reuseCmptList";
    
    
    private static final String SEMICOLON = ";";
    
    /**
     * Cap on the joined formula and JS strings before they go into the record.
     */
    private static final int MAX_LENGTH = 1024;
    
    
    @Override
    public FileExtension extension() {
        return FileExtension.CPT;
    }

    @Override
    public void collect(FileNode node) {
        String envPath = node.getEnvPath();
        // The stream is closed by try-with-resources even when parsing fails. Template size and
        // image size are read by path, not from this stream.
        try (InputStream in = WorkContext.getWorkResource().openStream(envPath)) {
            WorkBook workBook = new WorkBook();
            workBook.readStream(in);
            Map<String, Object> result = new HashMap<>();
            result.put(TID, workBook.getTemplateID());
            result.put(T_NAME, envPath);
            result.put(IMAGE_SIZE, TplCollectHelper.imageSize(envPath));
            result.put(T_SIZE, WorkContext.getWorkResource().length(envPath));
            result.put(SHEET_NUM, workBook.getReportCount());

            // The data set list is read by reflection from a WorkBook field of this name. Any
            // exception here reaches the outer catch and no record is sent. The same list is
            // reused later for the connection count.
            List tableDataList = Reflect.on(workBook).field("tableDataList").get();
            result.put(DS_NUM, tableDataList.size());
            int cellNums = 0;
            int submitNums = 0;
            int formNums = 0;
            int compFormNums = 0;
            boolean isFrozen = false;
            boolean isFoldTree = false;
            int widgetNums = 0;
            int filterNums = 0;
            int injectNums = 0;
            Set<String> formulas = new HashSet<>();
            Set<String> js = new HashSet<>();
            boolean isUsedLineEngine = false;
            JSONArray widgetsJSON = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
            boolean isUsedDictionary = false;
            List<Widget> widgets = new ArrayList<>();
            //参数面板中的控件
            try {
                // The parameter panel is optional. If any link in this chain is null or throws,
                // the empty catch leaves the list as it was and collection continues with cell
                // widgets only.
                Collections.addAll(widgets, workBook.getReportParameterAttr().getParameterUI().getAllWidgets());
            } catch (Exception ignore) {
            }

            int reportSize = workBook.getReportCount();
            //cpt支持多sheet页
            for (int i = 0; i < reportSize; i++) {
                Report sheet = workBook.getReport(i);

                for (Iterator it = sheet.iteratorOfElementCase(); it.hasNext(); ) {
                    TemplateElementCase elementCase = (TemplateElementCase) it.next();
                    // Once one element case reports frozen cells, the short-circuit stops calling
                    // isUseFrozen for the remaining cases.
                    if (!isFrozen && TplCollectHelper.isUseFrozen(elementCase)) {
                        isFrozen = true;
                    }

                    int col = elementCase.getColumnCount();
                    int row = elementCase.getRowCount();

                    // Visits every position in the element case, column by column. For example, 10
                    // columns by 50 rows gives 500 lookups, and empty positions return null and
                    // are skipped.
                    for (int c = 0; c < col; c++) {
                        for (int r = 0; r < row; r++) {

                            TemplateCellElement element = elementCase.getTemplateCellElement(c, r);
                            if (element == null) {
                                continue;
                            }
                            //隐藏的单元格不进行统计
                            if (TplCollectHelper.isHide(element, c, r)) {
                                // Hidden cells are skipped before cellNums is incremented. They
                                // add to no counter, and their widgets are not collected.
                                continue;
                            }

                            cellNums++;

                            Object value = element.getValue();
                            // A value is checked separately as a formula and as a data column.
                            // formNums counts every formula cell, but formulas is a set, so a
                            // formula used in three cells counts 3 while its text appears once in
                            // FORMULA.
                            if (value instanceof FormulaProvider) {
                                FormulaProvider form = (FormulaProvider) value;
                                formNums++;
                                if (TplCollectHelper.isComplexFormula(form)) {
                                    compFormNums++;
                                }

                                formulas.add(form.getPureContent());
                            }
                            //属性
                            if (value instanceof DSColumn) {
                                DSColumn column = (DSColumn) value;
                                if (column.getCondition() != null) {
                                    filterNums++;
                                }
                                // Adds each data column's parameter count. For example, three
                                // columns with two parameters each give injectNums 6.
                                injectNums += column.getParameters().length;
                            }

                            Widget widget = element.getWidget();
                            if (widget != null) {
                                widgets.add(widget);
                            }
                        }
                    }

                }

                //内置写入
                if (sheet instanceof WorkSheet) {
                    WorkSheet workSheet = (WorkSheet) sheet;
                    if (workSheet.getLayerReportAttr() != null) {
                        isUsedLineEngine = true;
                    }
                    
                    // The write settings are looked up by attribute name and cast. A null result
                    // means the sheet has no write settings and adds nothing.
                    ReportWriteAttr writeAttr = (ReportWriteAttr) workSheet.getAttributeTarget("ReportWriteAttr");
                    if (writeAttr != null) {
                        int size = writeAttr.getSubmitVisitorCount();
                        for (int j = 0; j < size; j++) {
                            // Only built-in submit visitors are counted, summed over sheets. For
                            // example, three visitors of which two are built-in add 2.
                            if (writeAttr.getSubmitVisitor(j).isBuiltin()) {
                                submitNums++;
                            }
                        }
                    }
                }

            }

            for (Widget widget : widgets) {
                // Rich-style widgets are skipped completely. They are not counted, not listed and
                // not checked for tree toggles or dictionaries.
                if (widget instanceof RichStyleWidgetProvider) {
                    continue;
                }
                if (!isFoldTree && widget instanceof TreeNodeToggleButton) {
                    isFoldTree = true;
                }
                String controlString = widget.toString();
                // widgetsJSON keeps each distinct toString form once, while widgetNums counts
                // every non-skipped widget. Two identical widgets give widgetNums 2 but only one
                // JSON entry.
                if (!widgetsJSON.contains(controlString)) {
                    widgetsJSON.put(controlString);
                }
                // After the first widget that uses a dictionary, the flag stays true and later
                // widgets are not checked.
                if (!isUsedDictionary) {
                    isUsedDictionary = TplCollectHelper.isUseDictionary(widget);
                }
                widgetNums++;
            }

            // Both JS sources add to the same set, so a name found both in the file text and in
            // the web attributes is stored once.
            TplCollectHelper.extractJSByRegular(js, envPath);
            TplCollectHelper.collectJSByImport(js, workBook.getReportWebAttr());

            result.put(C_NUM, cellNums);
            result.put(SUBMIT_NUM, submitNums);
            result.put(FORM_NUM, formNums);
            result.put(COMP_FORM_NUM, compFormNums);
            result.put(FROZEN, isFrozen);
            result.put(FOLD_TREE, isFoldTree);
            result.put(WIDGET_NUM, widgetNums);
            result.put(FILTER_NUM, filterNums);
            result.put(INJECT_NUM, injectNums);
            String formulaString = StringHelper.join(formulas.toArray(), SEMICOLON);
            // The joined string is semicolon separated. A string longer than MAX_LENGTH keeps its
            // first 1023 characters; for example, 1500 characters become 1023, while exactly 1024
            // are kept whole.
            result.put(FORMULA, formulaString.length() > MAX_LENGTH ? formulaString.substring(0, MAX_LENGTH - 1) : formulaString);
            String jsString = StringHelper.join(js.toArray(), SEMICOLON);
            result.put(JS_API, jsString.length() > MAX_LENGTH ? jsString.substring(0, MAX_LENGTH - 1) : jsString);
            result.put(LINE_ENGINE, isUsedLineEngine);
            result.put(WIDGETS, widgetsJSON.toString());
            result.put(CONNECTION_NUM, TplCollectHelper.calculateConnectionNum(tableDataList));
            result.put(DICTIONARY, isUsedDictionary);
            // Report templates always send an empty JSON array for the reuse component list.
            result.put(REUSE_CMPT_LIST, JSONFactory.createJSON(JSON.ARRAY).toString());

            // getPoly is looked up by template ID, and its result is passed to setPoly together
            // with the map before submission. Any entries setPoly adds therefore travel in the
            // same record.
            TplCollectHelper.setPoly(TplCollectHelper.getPoly(workBook.getTemplateID()), result);
            // The record is submitted with the task ID, an empty second argument and the EMBED
            // origin.
            MetricRegistry.getMetric().submit(FocusPoint.create(TemplateInfoCollectTask.ID, "", Original.EMBED, result));
        } catch (TplLockedException e) {
            FineLoggerFactory.getLogger().warn(node.getName() + " locked!");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(node.getName() + " " + e.getMessage(), e);
        }
    }


}
