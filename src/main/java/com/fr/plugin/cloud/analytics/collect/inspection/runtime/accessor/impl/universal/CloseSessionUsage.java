/*
 * Records a consume point whenever a web session is closed. Before closeSession(String) on
 * SessionPoolManager runs, the session is looked up by the ID in the first argument. If it is
 * found, its start time, user name, address and relative path are submitted to the metric
 * registry, with the current time as the finish.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal;

import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.WebContextProvider;
import com.fr.third.net.bytebuddy.description.method.MethodDescription;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.web.core.SessionPoolManager;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

public class CloseSessionUsage extends CloudAnalyticsDynamicAccessor {
    private static final String ID = "FR-P2004";

    @Override
    public void runBeforeExecute(Method method, Object[] args) {
        // Running before the call lets the lookup see the session before closeSession acts on it.
        // toString is called on args[0], so a null ID throws here.
        SessionProvider provider = SessionPoolManager.getSessionIDInfor(args[0].toString(), SessionProvider.class);
        // When the lookup returns null, for example for an unknown ID, nothing is submitted.
        if (provider != null){
            WebContextProvider webContextProvider = provider.getWebContext();


            // Without a web context, username and ip are empty strings. The point spans from
            // session start to close; a session started at 1000 and closed at 4000 gives time 1000
            // and finish 4000.
            MetricRegistry.getMetric().submit(new ConsumePoint.Builder()
                    .id(ID)
                    .source(Original.EMBED)
                    .time(provider.getStartTime())
                    .username(webContextProvider == null ? "" : webContextProvider.getUserName())
                    .ip(webContextProvider == null ? "" : webContextProvider.getAddress())
                    .finish(System.currentTimeMillis())
                    .text(provider.getRelativePath())
                    .build());

        }
    }

    @Override
    public @NotNull String target() {
        return "com.fr.web.core.SessionPoolManager";
    }

    @Override
    public ElementMatcher.@NotNull Junction<MethodDescription>[] methods() {
        return new ElementMatcher.Junction[]{
                ElementMatchers.named("closeSession").and(ElementMatchers.takesArguments(String.class))
        };
    }

}
