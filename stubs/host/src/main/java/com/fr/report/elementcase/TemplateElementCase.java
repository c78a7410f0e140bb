// Stand-in for the host platform: the cells of a template sheet or report block.
package com.fr.report.elementcase;

import com.fr.page.ReportPageAttrProvider;
import com.fr.report.cell.TemplateCellElement;

import java.util.List;

public class TemplateElementCase implements ElementCase {

    private final List<TemplateCellElement> cells;

    private final ReportPageAttrProvider pageAttr;

    public TemplateElementCase(List<TemplateCellElement> cells, boolean frozenRow, boolean frozenColumn) {
        this.cells = cells;
        this.pageAttr = new ReportPageAttrProvider() {
            @Override
            public boolean isUsePageFrozenColumn() {
                return frozenColumn;
            }

            @Override
            public boolean isUsePageFrozenRow() {
                return frozenRow;
            }
        };
    }

    @Override
    public ReportPageAttrProvider getReportPageAttr() {
        return pageAttr;
    }

    public int getColumnCount() {
        int count = 0;
        for (TemplateCellElement cell : cells) {
            count = Math.max(count, cell.getColumn() + cell.getColumnSpan());
        }
        return count;
    }

    public int getRowCount() {
        int count = 0;
        for (TemplateCellElement cell : cells) {
            count = Math.max(count, cell.getRow() + cell.getRowSpan());
        }
        return count;
    }

    /**
     * The cell covering that position: the cell starting there, or a merged cell spanning over it.
     */
    public TemplateCellElement getTemplateCellElement(int column, int row) {
        for (TemplateCellElement cell : cells) {
            if (column >= cell.getColumn() && column < cell.getColumn() + cell.getColumnSpan()
                    && row >= cell.getRow() && row < cell.getRow() + cell.getRowSpan()) {
                return cell;
            }
        }
        return null;
    }
}
