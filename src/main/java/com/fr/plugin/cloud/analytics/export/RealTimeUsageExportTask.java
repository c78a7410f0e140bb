/*
 * Exports the RealTimeUsageMessage samples of a range under the name realTime; the base task
 * builds the time window and the ascending time sort.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.plugin.cloud.analytics.core.message.RealTimeUsageMessage;

import java.util.List;

/**
 * Exports the day's usage samples, in RealTimeUsageMessage.COLUMNS order.
 */
public class RealTimeUsageExportTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = 1963035207560820174L;

    public static final String NAME = "realTime";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return RealTimeUsageMessage.class;
    }

    /**
     * Overriding the empty default limits the result to RealTimeUsageMessage.COLUMNS, in the order
     * of that list.
     */
    @Override
    protected List<String> columns() {
        return RealTimeUsageMessage.COLUMNS;
    }
}
