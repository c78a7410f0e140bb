// Stand-in for the host platform: reads .cpt and .frm templates in the stand-in's own XML format.
package com.fr.base.io;

import com.fr.base.Formula;
import com.fr.base.iofile.attr.ExtendSharableAttrMark;
import com.fr.base.parameter.ParameterUI;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.form.ui.DictionaryEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.tree.LayerConfig;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.report.Report;
import com.fr.report.stable.LayerReportAttr;
import com.fr.report.web.button.form.TreeNodeToggleButton;
import com.fr.report.worksheet.FormElementCase;
import com.fr.report.worksheet.WorkSheet;
import com.fr.report.write.ReportWriteAttr;
import com.fr.web.attr.ReportWebAttr;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The template format (UTF-8 XML). Elements and attributes not named here are not read.
 * <pre>
 * &lt;WorkBook templateID="id"&gt; (.cpt) or &lt;Form templateID="id"&gt; (.frm), holding:
 *   &lt;TableData name="ds1"&gt;&lt;Connection name="FRDemo"/&gt;&lt;Query&gt;SQL&lt;/Query&gt;&lt;/TableData&gt;
 *       a table data; Connection names the server data connection it queries (optional).
 *   .cpt only:
 *   &lt;JSImport&gt;js/a.js&lt;/JSImport&gt;             a JS file the web settings import
 *   &lt;Parameter&gt; widgets &lt;/Parameter&gt;          the parameter panel
 *   &lt;Report frozenRow="true" frozenColumn="false" layer="true"&gt;   a sheet; layer: line engine
 *       &lt;SubmitVisitor builtin="true"/&gt;       a write submit action, built-in or custom
 *       cells
 *   .frm only:
 *   &lt;Widget type="WFitLayout"&gt;...&lt;/Widget&gt;    the body layout
 *
 * A cell: &lt;C c="0" r="0" cs="2" rs="1"&gt; at column c, row r, merged over cs columns and rs rows
 * (1 when left out), holding:
 *   &lt;O&gt;text&lt;/O&gt;, &lt;O t="Formula"&gt;=SUM(C3)&lt;/O&gt;, &lt;O t="Image"&gt;&lt;IM&gt;base64&lt;/IM&gt;&lt;/O&gt; or
 *   &lt;O t="DSColumn" ds="ds1" column="amount"&gt;&lt;Condition&gt;amount &gt; 0&lt;/Condition&gt;&lt;Parameter name="p"/&gt;&lt;/O&gt;
 *   a widget             the cell's widget
 *   (hyperlinks with &lt;JavaScript&gt;&lt;Content&gt;...&lt;/Content&gt;&lt;/JavaScript&gt; are left to the text readers)
 *
 * A widget: &lt;Widget type="ComboBox"&gt;, whose type is its toString; by type:
 *   "...Layout"              a layout; its &lt;Widget&gt; children are the widgets inside
 *   "ElementCaseEditor"      a report block; frozenRow/frozenColumn and cells as a sheet
 *   "TreeEditor", "TreeComboBoxEditor"   &lt;Layer&gt; children, each with an optional &lt;Dictionary&gt;
 *   "TreeNodeToggleButton"   the tree fold button
 *   any other                with a &lt;Dictionary&gt;source&lt;/Dictionary&gt; child, a dictionary widget
 *   Layouts and report blocks may carry &lt;ExtendSharableAttrMark shareId="id"/&gt; (shared component).
 * </pre>
 */
public class TemplateReader {

    private static final String WIDGET = "Widget";
    private static final String DICTIONARY = "Dictionary";
    private static final String SHARE_MARK = "ExtendSharableAttrMark";

    public static Element parse(InputStream in) throws DocumentException {
        SAXReader reader = new SAXReader();
        reader.setEncoding("UTF-8");
        return reader.read(in).getRootElement();
    }

    public static String readTemplateID(Element root) {
        return root.attributeValue("templateID");
    }

    public static List<Object> readTableData(Element root) {
        List<Object> list = new ArrayList<Object>();
        for (Element data : root.elements("TableData")) {
            Element connection = data.element("Connection");
            list.add(new DBTableData(connection == null ? null : new NameDatabaseConnection(connection.attributeValue("name"))));
        }
        return list;
    }

    public static ReportWebAttr readWebAttr(Element root) {
        ReportWebAttr attr = new ReportWebAttr();
        List<String> imports = new ArrayList<String>();
        for (Element js : root.elements("JSImport")) {
            imports.add(js.getTextTrim());
        }
        attr.setJSImport(imports.toArray(new String[0]));
        return attr;
    }

    public static ReportParameterAttr readParameterAttr(Element root) {
        Element parameter = root.element("Parameter");
        return parameter == null ? null : new ReportParameterAttr(new ParameterUI(readWidgets(parameter).toArray(new Widget[0])));
    }

    public static List<Report> readReports(Element root) {
        List<Report> reports = new ArrayList<Report>();
        for (Element report : root.elements("Report")) {
            List<ReportWriteAttr.SubmitVisitor> visitors = new ArrayList<ReportWriteAttr.SubmitVisitor>();
            for (Element visitor : report.elements("SubmitVisitor")) {
                visitors.add(new ReportWriteAttr.SubmitVisitor(flag(visitor, "builtin")));
            }
            reports.add(new WorkSheet(readCells(report), flag(report, "frozenRow"), flag(report, "frozenColumn"),
                    flag(report, "layer") ? new LayerReportAttr() : null,
                    visitors.isEmpty() ? null : new ReportWriteAttr(visitors)));
        }
        return reports;
    }

    public static WLayout readBody(Element root) {
        return (WLayout) readWidget(root.element(WIDGET));
    }

    private static List<TemplateCellElement> readCells(Element parent) {
        List<TemplateCellElement> cells = new ArrayList<TemplateCellElement>();
        for (Element cell : parent.elements("C")) {
            Element widget = cell.element(WIDGET);
            cells.add(new TemplateCellElement(number(cell, "c", 0), number(cell, "r", 0), number(cell, "cs", 1),
                    number(cell, "rs", 1), readValue(cell.element("O")),
                    widget == null ? null : readWidget(widget)));
        }
        return cells;
    }

    private static Object readValue(Element value) {
        if (value == null) {
            return null;
        }
        String type = value.attributeValue("t", "");
        if ("Formula".equals(type)) {
            return new Formula(value.getTextTrim());
        }
        if ("DSColumn".equals(type)) {
            List<Element> parameters = value.elements("Parameter");
            String[] names = new String[parameters.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = parameters.get(i).attributeValue("name");
            }
            return new DSColumn(value.elementTextTrim("Condition"), names);
        }
        return value.getText();
    }

    private static List<Widget> readWidgets(Element parent) {
        List<Widget> widgets = new ArrayList<Widget>();
        for (Element widget : parent.elements(WIDGET)) {
            widgets.add(readWidget(widget));
        }
        return widgets;
    }

    private static Widget readWidget(Element widget) {
        String type = widget.attributeValue("type");
        Map<String, Object> marks = new HashMap<String, Object>();
        Element mark = widget.element(SHARE_MARK);
        if (mark != null) {
            marks.put(SHARE_MARK, new ExtendSharableAttrMark(mark.attributeValue("shareId")));
        }
        if (type.endsWith("Layout")) {
            return new WLayout(type, marks, readWidgets(widget));
        }
        if ("ElementCaseEditor".equals(type)) {
            return new ElementCaseEditor(type, marks, new FormElementCase(readCells(widget), flag(widget, "frozenRow"), flag(widget, "frozenColumn")));
        }
        if ("TreeEditor".equals(type) || "TreeComboBoxEditor".equals(type)) {
            List<LayerConfig> layers = new ArrayList<LayerConfig>();
            for (Element layer : widget.elements("Layer")) {
                layers.add(new LayerConfig(layer.elementTextTrim(DICTIONARY)));
            }
            return new TreeEditor(type, layers);
        }
        if ("TreeNodeToggleButton".equals(type)) {
            return new TreeNodeToggleButton(type);
        }
        String dictionary = widget.elementTextTrim(DICTIONARY);
        return dictionary == null ? new Widget(type) : new DictionaryEditor(type, dictionary);
    }

    private static boolean flag(Element element, String name) {
        return Boolean.parseBoolean(element.attributeValue(name));
    }

    private static int number(Element element, String name, int defaultValue) {
        String value = element.attributeValue(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
