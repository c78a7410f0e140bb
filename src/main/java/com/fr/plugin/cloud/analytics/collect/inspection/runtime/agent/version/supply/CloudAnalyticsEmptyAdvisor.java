/*
 * Byte Buddy advice with the same bindings as the dynamic advisor but empty bodies, so inlining it
 * adds no behavior to the instrumented method. Its enter method returns void, so the exit method
 * has no @Advice.Enter parameter and nothing passes from entry to exit.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.supply;

import com.fr.third.net.bytebuddy.asm.Advice;
import com.fr.third.net.bytebuddy.implementation.bytecode.assign.Assigner;

import java.lang.reflect.Method;

public class CloudAnalyticsEmptyAdvisor {

    @Advice.OnMethodEnter
    public static void onMethodEnter(@Advice.This(typing = Assigner.Typing.DYNAMIC, optional = true) Object target,
                                     @Advice.Origin Method method,
                                     @Advice.AllArguments(typing = Assigner.Typing.DYNAMIC) Object[] args) {
    }

    @Advice.OnMethodExit(onThrowable = Exception.class)
    public static void onMethodExit(@Advice.This(typing = Assigner.Typing.DYNAMIC, optional = true) Object target,
                                    @Advice.Origin Method method,
                                    @Advice.AllArguments(typing = Assigner.Typing.DYNAMIC) Object[] args,
                                    @Advice.Return(typing = Assigner.Typing.DYNAMIC, readOnly = true) Object result,
                                    @Advice.Thrown(typing = Assigner.Typing.DYNAMIC, readOnly = true) Exception e) {

    }
}
