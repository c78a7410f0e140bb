/*
 * Byte Buddy advice whose enter and exit methods are inlined into instrumented methods and forward
 * each call to the DynamicAccessor in INJECT_ACCESSOR. When the field is null, neither method does
 * anything. Byte Buddy feeds the value returned by onMethodEnter into onMethodExit's @Advice.Enter
 * parameter. Anything the accessor throws is logged and discarded, so the instrumented method
 * keeps its own result or exception.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.supply;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.asm.Advice;
import com.fr.third.net.bytebuddy.implementation.bytecode.assign.Assigner;

import java.lang.reflect.Method;

public class CloudAnalyticsDynamicAdvisor {

    /**
     * Public, mutable hook shared by every instrumented method. Null turns forwarding off. A new
     * value applies only to calls that enter after it is set.
     */
    public static DynamicAccessor INJECT_ACCESSOR = null;

    @Advice.OnMethodEnter
    public static DynamicAccessor onMethodEnter(@Advice.This(typing = Assigner.Typing.DYNAMIC, optional = true) Object target,
                                                @Advice.Origin Method method,
                                                @Advice.AllArguments(typing = Assigner.Typing.DYNAMIC) Object[] args) {
        // read once so enter and exit use the same accessor
        DynamicAccessor accessor = INJECT_ACCESSOR;
        if (accessor != null) {
            try {
                accessor.beforeExecute(method, args);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        // Becomes the @Advice.Enter argument of onMethodExit, which may be null.
        return accessor;
    }

    /**
     * With onThrowable set to Exception, exit advice also runs when the method throws an
     * Exception; in that case result holds its default value.
     */
    @Advice.OnMethodExit(onThrowable = Exception.class)
    public static void onMethodExit(@Advice.This(typing = Assigner.Typing.DYNAMIC, optional = true) Object target,
                                    @Advice.Origin Method method,
                                    @Advice.AllArguments(typing = Assigner.Typing.DYNAMIC) Object[] args,
                                    @Advice.Return(typing = Assigner.Typing.DYNAMIC, readOnly = true) Object result,
                                    @Advice.Thrown(typing = Assigner.Typing.DYNAMIC, readOnly = true) Exception e,
                                    @Advice.Enter(typing = Assigner.Typing.DYNAMIC) DynamicAccessor accessor) {
        if (accessor != null) {
            // On failure, exception() is called first and afterExecute still follows, so
            // afterExecute runs on both normal and exceptional exits.
            if (e != null) {
                try {
                    accessor.exception(method, args, e);
                } catch (Throwable e1) {
                    FineLoggerFactory.getLogger().error(e1.getMessage(), e1);
                }
            }
            try {
                accessor.afterExecute(method, args, result);
            } catch (Throwable e1) {
                FineLoggerFactory.getLogger().error(e1.getMessage(), e1);
            }
        }
    }

}
