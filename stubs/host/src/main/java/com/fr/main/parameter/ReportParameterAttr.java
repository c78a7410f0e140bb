// Stand-in for the host platform: the parameter settings of a workbook.
package com.fr.main.parameter;

import com.fr.base.parameter.ParameterUI;

public class ReportParameterAttr {

    private final ParameterUI parameterUI;

    public ReportParameterAttr(ParameterUI parameterUI) {
        this.parameterUI = parameterUI;
    }

    public ParameterUI getParameterUI() {
        return parameterUI;
    }
}
