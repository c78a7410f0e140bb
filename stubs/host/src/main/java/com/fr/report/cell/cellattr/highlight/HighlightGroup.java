// Stand-in for the host platform: the conditional highlights of a cell.
package com.fr.report.cell.cellattr.highlight;

public class HighlightGroup {

    private final int size;

    public HighlightGroup(int size) {
        this.size = size;
    }

    public int size() {
        return size;
    }
}
