// Stand-in for the host platform: a grid of cells with its page settings.
package com.fr.report.elementcase;

import com.fr.page.ReportPageAttrProvider;

public interface ElementCase {

    ReportPageAttrProvider getReportPageAttr();
}
