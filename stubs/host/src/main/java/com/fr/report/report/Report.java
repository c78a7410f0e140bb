// Stand-in for the host platform: a sheet of a workbook.
package com.fr.report.report;

import java.util.Iterator;

public interface Report {

    /**
     * The element cases of the sheet.
     */
    Iterator iteratorOfElementCase();
}
