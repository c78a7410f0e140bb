/*
 * Builds a Byte Buddy transformer for an accessor, so callers can choose which advice variant gets
 * woven.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.factory;

import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;

public interface TransformerFactory {

    AgentBuilder.Transformer create(DynamicAccessor accessor);
}
