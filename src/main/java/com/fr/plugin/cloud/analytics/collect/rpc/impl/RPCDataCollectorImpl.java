package com.fr.plugin.cloud.analytics.collect.rpc.impl;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.collect.rpc.FocusPointWrapper;
import com.fr.plugin.cloud.analytics.collect.rpc.RPCDataCollector;

/**
 * The server side of RPCDataCollector: stores each focus point a designer sends.
 */
public class RPCDataCollectorImpl implements RPCDataCollector {

    @Override
    public void submit(FocusPointWrapper wrapper) {
        MetricRegistry.getMetric().submit(FocusPoint.create(wrapper.getId(), wrapper.getText(), wrapper.getSource()));
    }
}
