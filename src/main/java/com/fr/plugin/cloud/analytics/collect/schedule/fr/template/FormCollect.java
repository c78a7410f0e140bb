/*
 * Reads one .frm form template and submits the same kind of metric record as the report collector,
 * built from the form's layout widgets and its embedded element cases. collect loads the stream
 * into a Form and gathers widgets by traversing each top-level widget of the root layout. It then
 * walks each element case from getElementCases cell by cell, adding cell widgets to the same list.
 * Counters live in local variables and are written into the result map at the end, and SHEET_NUM
 * is fixed at 1. Exceptions are logged rather than thrown.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.template;

import com.fr.base.extension.FileExtension;
import com.fr.exception.TplLockedException;
import com.fr.file.filetree.FileNode;
import com.fr.form.main.Form;
import com.fr.form.main.WidgetGather;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.form.ui.RichStyleWidgetProvider;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WLayout;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.invoke.Reflect;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.utils.StringHelper;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.web.button.form.TreeNodeToggleButton;
import com.fr.report.worksheet.FormElementCase;
import com.fr.stable.FormulaProvider;
import com.fr.workspace.WorkContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormCollect implements TemplateInfoCollect {
    private static final long serialVersionUID = -8037278809052994192L;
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
    private static final String REUSE_CMP_LIST = "reuseCmpList";


    private static final String SEMICOLON = ";";

    /**
     * Limit applied to the joined formula and JS strings in the record.
     */
    private static final int MAX_LENGTH = 1024;

    @Override
    public FileExtension extension() {
        return FileExtension.FRM;
    }

    @Override
    public void collect(FileNode node) {
        String envPath = node.getEnvPath();
        // The stream is closed automatically even if readStream throws. Sizes are read separately
        // by path.
        try (InputStream in = WorkContext.getWorkResource().openStream(envPath)) {
            Form form = new Form();
            form.readStream(in);
            Map<String, Object> result = new HashMap<>();
            result.put(TID, form.getTemplateID());
            result.put(T_NAME, envPath);
            result.put(IMAGE_SIZE, TplCollectHelper.imageSize(envPath));
            result.put(T_SIZE, WorkContext.getWorkResource().length(envPath));
            result.put(SHEET_NUM, 1);
            // The data set list comes from a reflectively read Form field. A failure here aborts
            // the whole record through the outer catch. The list is reused for the connection
            // count.
            List tableDataList = Reflect.on(form).field("tableDataList").get();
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
            //表单布局中的控件
            WLayout layout = form.getContainer();
            List<Widget> widgets = new ArrayList<>();
            // A layout with no widgets skips this loop, so only cell widgets are inspected later.
            int widgetCount = layout.getWidgetCount();
            for (int i = 0; i < widgetCount; i++) {
                // traversalFormWidget decides which nested widgets reach dealWith, with
                // dealWithAllCards returning true. The gatherer simply appends each widget it
                // receives, so a widget delivered twice is listed and counted twice.
                Form.traversalFormWidget(layout.getWidget(i), new WidgetGather() {
                    @Override
                    public void dealWith(Widget widget) {
                        widgets.add(widget);
                    }

                    @Override
                    public boolean dealWithAllCards() {
                        return true;
                    }
                });
            }

            ElementCaseEditorProvider[] sheets = form.getElementCases();

            for (ElementCaseEditorProvider sheet : sheets) {
                // Assumes every element case is a FormElementCase. Any other type throws
                // ClassCastException, which the outer catch logs, and the template is skipped.
                FormElementCase elementCase = (FormElementCase) sheet.getElementCase();
                // Once frozen cells are found in one element case, later cases are not checked.
                if (!isFrozen && TplCollectHelper.isUseFrozen(elementCase)) {
                    isFrozen = true;
                }

                int col = elementCase.getColumnCount();
                int row = elementCase.getRowCount();
                // Scans all column and row positions. For example, 4 columns by 20 rows gives 80
                // lookups, and null cells are skipped.
                for (int c = 0; c < col; c++) {
                    for (int r = 0; r < row; r++) {
                        TemplateCellElement element = elementCase.getTemplateCellElement(c, r);
                        if (element == null) {
                            continue;
                        }
                        //隐藏的单元格不进行统计
                        if (TplCollectHelper.isHide(element, c, r)) {
                            continue;
                        }

                        cellNums++;

                        Object value = element.getValue();
                        // Formula and data column checks are independent. formNums counts each
                        // formula cell, but a repeated formula text is stored once in the set.
                        if (value instanceof FormulaProvider) {
                            FormulaProvider formula = (FormulaProvider) value;
                            formNums++;
                            if (TplCollectHelper.isComplexFormula(formula)) {
                                compFormNums++;
                            }
                            formulas.add(formula.getPureContent());
                        }

                        if (value instanceof DSColumn) {
                            DSColumn column = (DSColumn) value;
                            if (column.getCondition() != null) {
                                filterNums++;
                            }
                            // Adds the parameter count of each data column. For example, columns
                            // with 1 and 4 parameters give injectNums 5.
                            injectNums += column.getParameters().length;
                        }

                        Widget widget = element.getWidget();
                        if (widget != null) {
                            widgets.add(widget);
                        }
                    }
                }

            }

            for (Widget widget : widgets) {
                // Rich-style widgets are ignored entirely, both for counting and for the JSON
                // list.
                if (widget instanceof RichStyleWidgetProvider) {
                    continue;
                }
                if (!isFoldTree && widget instanceof TreeNodeToggleButton) {
                    isFoldTree = true;
                }
                String controlString = widget.toString();
                // The JSON list holds each distinct toString form once, while widgetNums counts
                // duplicates.
                if (!widgetsJSON.contains(controlString)) {
                    widgetsJSON.put(controlString);
                }
                // After one widget uses a dictionary, later widgets skip this check.
                if (!isUsedDictionary) {
                    isUsedDictionary = TplCollectHelper.isUseDictionary(widget);
                }
                widgetNums++;
            }

            // JS names here come only from scanning the template file by its path.
            TplCollectHelper.extractJSByRegular(js, envPath);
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
            // Text longer than 1024 characters is cut to its first 1023; for example, 2000
            // characters become 1023.
            result.put(FORMULA, formulaString.length() > MAX_LENGTH ? formulaString.substring(0, MAX_LENGTH - 1) : formulaString);
            String jsString = StringHelper.join(js.toArray(), SEMICOLON);
            result.put(JS_API, jsString.length() > MAX_LENGTH ? jsString.substring(0, MAX_LENGTH - 1) : jsString);
            result.put(LINE_ENGINE, isUsedLineEngine);
            result.put(WIDGETS, widgetsJSON.toString());
            result.put(CONNECTION_NUM, TplCollectHelper.calculateConnectionNum(tableDataList));
            result.put(DICTIONARY, isUsedDictionary);
            // Unlike reports, forms fill the reuse component list from the Form itself through the
            // helper.
            result.put(REUSE_CMP_LIST, TplCollectHelper.getReuseCmpList(form));
            // The result of getPoly for this template ID and the map are passed to setPoly before
            // submission.
            TplCollectHelper.setPoly(TplCollectHelper.getPoly(form.getTemplateID()), result);
            MetricRegistry.getMetric().submit(FocusPoint.create(TemplateInfoCollectTask.ID, "", Original.EMBED, result));
        } catch (TplLockedException e) {
            // Locked templates log only their name. Other failures log the message and the stack
            // trace.
            FineLoggerFactory.getLogger().warn(node.getName() + " locked!");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(node.getName() + " " + e.getMessage(), e);
        }
    }

}
