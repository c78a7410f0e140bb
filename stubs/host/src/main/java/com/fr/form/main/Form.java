// Stand-in for the host platform: a .frm form template, read from the format of TemplateReader.
package com.fr.form.main;

import com.fr.base.io.TemplateReader;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WLayout;
import org.dom4j.Element;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Form {

    private String templateID;

    private List<Object> tableDataList;

    private WLayout container;

    public void readStream(InputStream in) throws Exception {
        Element root = TemplateReader.parse(in);
        templateID = TemplateReader.readTemplateID(root);
        tableDataList = TemplateReader.readTableData(root);
        container = TemplateReader.readBody(root);
    }

    public String getTemplateID() {
        return templateID;
    }

    /**
     * The body layout.
     */
    public WLayout getContainer() {
        return container;
    }

    /**
     * The report blocks anywhere in the body.
     */
    public ElementCaseEditorProvider[] getElementCases() {
        List<ElementCaseEditorProvider> editors = new ArrayList<ElementCaseEditorProvider>();
        WidgetUtil.bfsTraversalWidget(container, editors::add, ElementCaseEditorProvider.class);
        return editors.toArray(new ElementCaseEditorProvider[0]);
    }

    /**
     * Hands the widget and every widget inside it, depth first, to the gather. The stand-in has no
     * card layouts, so dealWithAllCards changes nothing.
     */
    public static void traversalFormWidget(Widget widget, WidgetGather gather) {
        gather.dealWith(widget);
        if (widget instanceof WLayout) {
            WLayout layout = (WLayout) widget;
            for (int i = 0; i < layout.getWidgetCount(); i++) {
                traversalFormWidget(layout.getWidget(i), gather);
            }
        }
    }
}
