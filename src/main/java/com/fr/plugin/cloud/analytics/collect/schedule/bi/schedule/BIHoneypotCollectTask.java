/*
 * Exports the focus points that three BI collect tasks submit, found by their ids. The ids come
 * from those tasks' public ID constants, so a task's id and this filter always stay in step.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.intelli.record.FocusPoint;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.user.BIUserUsageCollectTask;
import com.fr.plugin.cloud.analytics.export.AbstractMessageExportTask;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

/**
 * @description: exports the focus points of the BI collect tasks
 */
public class BIHoneypotCollectTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = -211167263058545356L;

    /**
     * The focus point column holding the id each task passes to FocusPoint.create.
     */
    private static final String COLUMN_ID = "id";

    public static final String NAME = "BIHoneypot";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return FocusPoint.class;
    }

    /**
     * Only the focus points the BI collect tasks submitted.
     */
    @Override
    protected Restriction restriction() {
        // One equality per task, joined by OR; another BI collect task needs its ID added here
        // before its focus points are exported.
        return RestrictionFactory.or(RestrictionFactory.eq(COLUMN_ID, BIScheduleUsageCollectTask.ID),
                RestrictionFactory.eq(COLUMN_ID, ScheduleJarCollectTask.ID),
                RestrictionFactory.eq(COLUMN_ID, BIUserUsageCollectTask.ID));
    }
}
