// Stand-in for the host platform: the submit settings of a write report sheet.
package com.fr.report.write;

import java.util.List;

public class ReportWriteAttr {

    private final List<SubmitVisitor> submitVisitors;

    public ReportWriteAttr(List<SubmitVisitor> submitVisitors) {
        this.submitVisitors = submitVisitors;
    }

    public int getSubmitVisitorCount() {
        return submitVisitors.size();
    }

    public SubmitVisitor getSubmitVisitor(int index) {
        return submitVisitors.get(index);
    }

    /**
     * One submit action: built-in (to a table) or custom.
     */
    public static class SubmitVisitor {

        private final boolean builtin;

        public SubmitVisitor(boolean builtin) {
            this.builtin = builtin;
        }

        public boolean isBuiltin() {
            return builtin;
        }
    }
}
