// Stand-in for the host platform: the report block widget of a form.
package com.fr.form.ui;

import com.fr.report.elementcase.ElementCase;
import com.fr.report.worksheet.FormElementCase;

import java.util.Map;

public class ElementCaseEditor extends AbstractBorderStyleWidget implements ElementCaseEditorProvider {

    private final FormElementCase elementCase;

    public ElementCaseEditor(String type, Map<String, Object> widgetAttrMarks, FormElementCase elementCase) {
        super(type, widgetAttrMarks);
        this.elementCase = elementCase;
    }

    @Override
    public ElementCase getElementCase() {
        return elementCase;
    }
}
