// Stand-in for the host platform: a form widget holding a report block.
package com.fr.form.ui;

import com.fr.report.elementcase.ElementCase;

public interface ElementCaseEditorProvider {

    ElementCase getElementCase();
}
