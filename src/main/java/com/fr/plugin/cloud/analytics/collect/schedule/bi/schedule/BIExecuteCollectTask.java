/*
 * Exports the execute records whose type is BI view or BI edit. The base task takes the record
 * class from messageClass() and the filter from restriction(), and getName() gives the task its
 * name.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.decision.log.ExecuteMessage;
import com.fr.general.DeclareRecordType;
import com.fr.plugin.cloud.analytics.export.AbstractMessageExportTask;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

/**
 * @description: exports the BI view and edit records
 */
public class BIExecuteCollectTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = 9064831074796801014L;

    /**
     * The record column compared with the two type marks in restriction().
     */
    private static final String COLUMN_TYPE = "type";

    public static final String NAME = "BIExecute";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return ExecuteMessage.class;
    }

    /**
     * Only the execute records of the BI view and edit types.
     */
    @Override
    protected Restriction restriction() {
        // An OR of two equalities: a record matches when its type equals either mark, and records
        // of any other type are left out.
        return RestrictionFactory.or(RestrictionFactory.eq(COLUMN_TYPE, DeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark()),
                RestrictionFactory.eq(COLUMN_TYPE, DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark()));
    }
}
