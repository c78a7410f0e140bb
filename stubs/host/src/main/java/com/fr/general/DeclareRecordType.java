// Stand-in for the host platform: execute record types and their marks.
package com.fr.general;

public enum DeclareRecordType {
    EXECUTE_TYPE_BI_VIEW(101),
    EXECUTE_TYPE_BI_EDIT(102);

    private final int typeMark;

    DeclareRecordType(int typeMark) {
        this.typeMark = typeMark;
    }

    public int getTypeMark() {
        return typeMark;
    }
}
