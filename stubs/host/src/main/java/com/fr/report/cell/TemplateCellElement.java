// Stand-in for the host platform: a cell of a template, possibly merged over several rows and columns.
package com.fr.report.cell;

import com.fr.form.ui.Widget;

public class TemplateCellElement {

    private final int column;
    private final int row;
    private final int columnSpan;
    private final int rowSpan;
    private final Object value;
    private final Widget widget;

    public TemplateCellElement(int column, int row, int columnSpan, int rowSpan, Object value, Widget widget) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.value = value;
        this.widget = widget;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public Object getValue() {
        return value;
    }

    public Widget getWidget() {
        return widget;
    }
}
