// Stand-in for the host platform: a cell value bound to a column of a table data.
package com.fr.report.cell.cellattr.core.group;

public class DSColumn {

    private final String condition;

    private final String[] parameters;

    public DSColumn(String condition, String[] parameters) {
        this.condition = condition;
        this.parameters = parameters;
    }

    /**
     * The filter condition as written, or null when there is none.
     */
    public String getCondition() {
        return condition;
    }

    /**
     * The names of the parameters passed to the table data.
     */
    public String[] getParameters() {
        return parameters;
    }
}
