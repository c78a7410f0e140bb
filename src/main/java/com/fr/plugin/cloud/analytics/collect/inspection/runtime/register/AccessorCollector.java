package com.fr.plugin.cloud.analytics.collect.inspection.runtime.register;

import com.fr.stable.fun.DynamicAccessor;

import java.util.List;

/**
 * Hands out the accessors of one product module for the start to install.
 */
public interface AccessorCollector {

    List<DynamicAccessor> register();
}
