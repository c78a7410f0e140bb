/*
 * Byte Buddy transformer that weaves advice into the methods an accessor selects. At transform
 * time it asks its provider for an advisor for the accessor. When one is returned, that advisor's
 * advice type, read through its class file locator, is applied to every matcher from
 * accessor.methods(). When the provider returns null, the builder comes back unchanged.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.AdvisorProvider;
import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.asm.Advice;
import com.fr.third.net.bytebuddy.description.type.TypeDescription;
import com.fr.third.net.bytebuddy.dynamic.DynamicType;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.utility.JavaModule;

import java.util.Arrays;

public class BaseAdvisorTransformer implements AgentBuilder.Transformer {
    private final AdvisorProvider provider;
    private final DynamicAccessor accessor;

    protected BaseAdvisorTransformer(AdvisorProvider provider, DynamicAccessor accessor) {
        this.provider = provider;
        this.accessor = accessor;
    }


    @Override
    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule) {
        // The advisor is fetched on every transform call rather than cached.
        AdvisorProvider.Advisor advisor = provider.getAdvisor(accessor);
        if (advisor != null) {
            for (ElementMatcher.Junction junction : Arrays.asList(accessor.methods())) {
                // builder is reassigned because visit returns a new builder; keeping the old one
                // would drop the advice.
                builder = builder.visit(Advice.to(advisor.getDescription(), advisor.getLocator()).on(junction));
            }
            return builder;
        }
        return builder;

    }
}
