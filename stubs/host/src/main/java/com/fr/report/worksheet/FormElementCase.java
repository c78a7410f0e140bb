// Stand-in for the host platform: the cells of a report block in a .frm form.
package com.fr.report.worksheet;

import com.fr.report.cell.TemplateCellElement;
import com.fr.report.elementcase.TemplateElementCase;

import java.util.List;

public class FormElementCase extends TemplateElementCase {

    public FormElementCase(List<TemplateCellElement> cells, boolean frozenRow, boolean frozenColumn) {
        super(cells, frozenRow, frozenColumn);
    }
}
