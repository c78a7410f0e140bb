/*
 * Supplies the universal accessors: each register call builds a new mutable list holding one fresh
 * CloseSessionUsage, so callers can change the list without affecting later calls.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.impl;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.CloseSessionUsage;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.AccessorCollector;
import com.fr.stable.fun.DynamicAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UniversalAccessorCollector implements AccessorCollector {

    @Override
    public List<DynamicAccessor> register() {
        return new ArrayList<>(Arrays.asList(
                new CloseSessionUsage()
        ));
    }
}
