/*
 * Exports the ConsumePoint records of a range under the name consumePoint; the base task supplies
 * the time window, the ascending time sort and every column.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.intelli.record.ConsumePoint;

/**
 * Exports the day's consume points.
 */
public class ConsumePointExportTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = 1281117583376537519L;

    public static final String NAME = "consumePoint";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return ConsumePoint.class;
    }
}
