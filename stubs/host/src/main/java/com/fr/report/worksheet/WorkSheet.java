// Stand-in for the host platform: a plain sheet of a .cpt workbook, one element case.
package com.fr.report.worksheet;

import com.fr.report.cell.TemplateCellElement;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.report.Report;
import com.fr.report.stable.LayerReportAttr;
import com.fr.report.write.ReportWriteAttr;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WorkSheet extends TemplateElementCase implements Report {

    private static final String WRITE_ATTR = "ReportWriteAttr";

    private final LayerReportAttr layerReportAttr;

    private final ReportWriteAttr writeAttr;

    public WorkSheet(List<TemplateCellElement> cells, boolean frozenRow, boolean frozenColumn,
                     LayerReportAttr layerReportAttr, ReportWriteAttr writeAttr) {
        super(cells, frozenRow, frozenColumn);
        this.layerReportAttr = layerReportAttr;
        this.writeAttr = writeAttr;
    }

    @Override
    public Iterator iteratorOfElementCase() {
        return Collections.singletonList(this).iterator();
    }

    /**
     * Null when the sheet does not run on the line engine.
     */
    public LayerReportAttr getLayerReportAttr() {
        return layerReportAttr;
    }

    /**
     * The sheet's attribute of that tag; the stand-in knows "ReportWriteAttr".
     */
    public Object getAttributeTarget(String tag) {
        return WRITE_ATTR.equals(tag) ? writeAttr : null;
    }
}
