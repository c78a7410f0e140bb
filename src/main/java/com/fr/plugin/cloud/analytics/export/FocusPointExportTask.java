package com.fr.plugin.cloud.analytics.export;

import com.fr.intelli.record.FocusPoint;

/**
 * Exports the day's focus points. TreasureExporter leaves out those with an ignored id.
 */
public class FocusPointExportTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = -331773003975877318L;

    public static final String NAME = "focusPoint";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return FocusPoint.class;
    }
}
