/*
 * Factory enum that picks the transformer variant. EMPTY yields a transformer backed by the EMPTY
 * advisor provider. ADVISOR, the only other constant, yields one backed by the ACTUAL provider.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.factory;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.DynamicAdviceTransformer;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.EmptyAdviceTransformer;
import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;

public enum TransformerFactoryImpl implements TransformerFactory {
    EMPTY,
    ADVISOR;

    @Override
    public AgentBuilder.Transformer create(DynamicAccessor accessor) {
        // Each call creates a new transformer for the given accessor.
        return this == TransformerFactoryImpl.EMPTY ? new EmptyAdviceTransformer(accessor) : new DynamicAdviceTransformer(accessor);
    }
}
