// Stand-in for the host platform: a value bucket of a column, start included, end excluded.
package com.fr.analysis.cloud.bean;

public class ColumnInfo {

    private String column;
    private String name;
    private long start;
    /**
     * No end given means no upper bound.
     */
    private long end = Long.MAX_VALUE;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
