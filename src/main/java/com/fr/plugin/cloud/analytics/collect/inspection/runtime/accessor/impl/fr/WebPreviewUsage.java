/*
 * Counts report previews. The accessor targets the browseUrl method of WebPreviewUtils. After each
 * matched call it builds a focus point carrying the fixed id, the previewed file's name and the
 * embedded source. It then submits that point to the RPC data collector of the current workspace.
 * An RPC failure is logged as a warning by the exception handler, which returns null.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr;

import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;
import com.fr.file.FileNodeFILE;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.plugin.cloud.analytics.collect.rpc.FocusPointWrapper;
import com.fr.plugin.cloud.analytics.collect.rpc.RPCDataCollector;
import com.fr.rpc.ExceptionHandler;
import com.fr.rpc.RPCInvokerExceptionInfo;
import com.fr.third.net.bytebuddy.description.method.MethodDescription;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.workspace.WorkContext;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 预览报表使用次数
 */
public class WebPreviewUsage extends CloudAnalyticsDynamicAccessor {
    private static final String ID = "function_template_debug";

    @Override
    public void runAfterExecute(Method method, Object[] args, Object result) {
        // The first call argument is the previewed file, and its name becomes the point's text.
        FocusPointWrapper previewWrapper = new FocusPointWrapper()
                .setId(ID)
                .setText(((FileNodeFILE) args[0]).getName())
                .setSource(Original.EMBED);
        // The collector is fetched from the current work context on every call, so each submission
        // goes to whichever workspace is active at that moment.
        WorkContext.getCurrent()
                .get(RPCDataCollector.class, new ExceptionHandler<Void>() {
                    @Override
                    public Void callHandler(RPCInvokerExceptionInfo rpcInvokerExceptionInfo) {
                        FineLoggerFactory.getLogger().warn(rpcInvokerExceptionInfo.getException().getMessage(), rpcInvokerExceptionInfo.getException());
                        return null;
                    }
                })
                .submit(previewWrapper);
    }

    @Override
    public @NotNull String target() {
        return "com.fr.design.actions.file.WebPreviewUtils";
    }

    @Override
    public ElementMatcher.@NotNull Junction<MethodDescription>[] methods() {
        // Matching on both the name and all five parameter types keeps any other browseUrl
        // overload uninstrumented.
        return new ElementMatcher.Junction[]{
                ElementMatchers.named("browseUrl").and(ElementMatchers.takesArguments(FILE.class, String.class, Map.class, String.class, JTemplate.class))
        };
    }

}
