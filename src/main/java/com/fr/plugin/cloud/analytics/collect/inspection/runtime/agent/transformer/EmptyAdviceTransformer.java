/*
 * Transformer bound to the EMPTY advisor provider; a null advisor from it leaves the transformed
 * types unchanged.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.AdvisorProviderImpl;
import com.fr.stable.fun.DynamicAccessor;

public class EmptyAdviceTransformer extends BaseAdvisorTransformer {
    public EmptyAdviceTransformer(DynamicAccessor accessor) {
        super(AdvisorProviderImpl.EMPTY, accessor);
    }
}
