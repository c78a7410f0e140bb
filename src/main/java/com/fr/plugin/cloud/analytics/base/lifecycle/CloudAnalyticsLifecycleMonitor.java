package com.fr.plugin.cloud.analytics.base.lifecycle;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.factory.TransformerFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.factory.TransformerFactoryImpl;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.impl.FRAccessorCollector;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.impl.UniversalAccessorCollector;
import com.fr.plugin.cloud.analytics.collect.rpc.RPCDataCollector;
import com.fr.plugin.cloud.analytics.collect.rpc.impl.RPCDataCollectorImpl;
import com.fr.plugin.cloud.analytics.core.CloudAnalyticsRecordExecutor;
import com.fr.plugin.cloud.analytics.core.register.ModuleCollector;
import com.fr.plugin.cloud.analytics.core.register.impl.BIModuleCollector;
import com.fr.plugin.cloud.analytics.core.register.impl.FRModuleCollector;
import com.fr.plugin.cloud.analytics.core.register.impl.UniversalModuleCollector;
import com.fr.plugin.cloud.analytics.solid.schedule.SolidExportCheckJob;
import com.fr.plugin.cloud.analytics.solid.schedule.SolidExportJob;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.PluginLifecycleMonitor;
import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.agent.ByteBuddyAgent;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.workspace.WorkContext;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the plug-in when the host runs it and undoes each step when the host stops it.
 */
public class CloudAnalyticsLifecycleMonitor extends PluginLifecycleMonitor {

    /**
     * The universal tasks first; the FR and BI collectors check for their module themselves.
     */
    private final ModuleCollector[] moduleCollectors = {new UniversalModuleCollector(), new FRModuleCollector(), new BIModuleCollector()};

    private CloudAnalyticsRecordExecutor executor;

    // The accessors the start installs; the stop re-installs the same ones with empty advice.
    private final List<DynamicAccessor> accessors = new ArrayList<DynamicAccessor>();
    // The transformers of the last install. Each install removes them first, or the JVM would lay
    // their advice again under the new one when it retransforms.
    private final List<ClassFileTransformer> transformers = new ArrayList<ClassFileTransformer>();

    @Override
    public void afterRun(PluginContext context) {
        // The executor must be registered before the collectors, which register their tasks with it.
        executor = new CloudAnalyticsRecordExecutor();
        CloudAnalysisManager.registerRecordExecutor(executor);
        for (ModuleCollector collector : moduleCollectors) {
            try {
                collector.start();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        SolidExportJob.startJob();
        SolidExportCheckJob.startJob();
        WorkContext.getCurrent().register(RPCDataCollector.class, new RPCDataCollectorImpl());
        accessors.clear();
        accessors.addAll(new UniversalAccessorCollector().register());
        accessors.addAll(new FRAccessorCollector().register());
        installAccessors(TransformerFactoryImpl.ADVISOR);
    }

    @Override
    public void beforeStop(PluginContext context) {
        installAccessors(TransformerFactoryImpl.EMPTY);
        WorkContext.getCurrent().unregister(RPCDataCollector.class);
        SolidExportCheckJob.stopJob();
        SolidExportJob.stopJob();
        for (ModuleCollector collector : moduleCollectors) {
            try {
                collector.stop();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        executor.clean();
        CloudAnalysisManager.registerRecordExecutor(null);
    }

    /**
     * Transforms each accessor's target class, loaded or to be loaded, with the factory's advice.
     */
    private void installAccessors(TransformerFactory factory) {
        try {
            Instrumentation instrumentation = ByteBuddyAgent.install();
            for (ClassFileTransformer transformer : transformers) {
                instrumentation.removeTransformer(transformer);
            }
            transformers.clear();
            for (DynamicAccessor accessor : accessors) {
                transformers.add(new AgentBuilder.Default()
                        .disableClassFormatChanges()
                        .with(AgentBuilder.RedefinitionStrategy.RETRANSFORMATION)
                        .with(AgentBuilder.Listener.StreamWriting.toSystemError().withErrorsOnly())
                        .type(ElementMatchers.named(accessor.target()))
                        .transform(factory.create(accessor))
                        .installOn(instrumentation));
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
