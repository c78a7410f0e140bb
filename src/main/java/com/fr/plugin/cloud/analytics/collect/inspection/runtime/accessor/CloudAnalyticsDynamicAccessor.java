package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor;

import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.stable.fun.DynamicAccessor;

import java.lang.reflect.Method;

/**
 * Base of the plug-in's accessors: the advice reaches runBeforeExecute and runAfterExecute only
 * while immediate buried point collection is on.
 */
public abstract class CloudAnalyticsDynamicAccessor implements DynamicAccessor {

    @Override
    public void beforeExecute(Method method, Object[] args) {
        if (CloudAnalyticsConfig.getInstance().getImmediateBuriedPointCollect()) {
            runBeforeExecute(method, args);
        }
    }

    @Override
    public void afterExecute(Method method, Object[] args, Object result) {
        if (CloudAnalyticsConfig.getInstance().getImmediateBuriedPointCollect()) {
            runAfterExecute(method, args, result);
        }
    }

    /**
     * A failure of the watched method records nothing; afterExecute still follows it.
     */
    @Override
    public void exception(Method method, Object[] args, Throwable e) {
    }

    public void runBeforeExecute(Method method, Object[] args) {
    }

    public void runAfterExecute(Method method, Object[] args, Object result) {
    }
}
