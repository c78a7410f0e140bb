/*
 * Transformer bound to the ACTUAL advisor provider, so the accessor's matched methods get whatever
 * advice that provider returns.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.AdvisorProviderImpl;
import com.fr.stable.fun.DynamicAccessor;

public class DynamicAdviceTransformer extends BaseAdvisorTransformer {
    public DynamicAdviceTransformer(DynamicAccessor accessor) {
        super(AdvisorProviderImpl.ACTUAL, accessor);
    }
}
