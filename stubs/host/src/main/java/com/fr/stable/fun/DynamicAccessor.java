// Stand-in for the host platform: code a plug-in runs around the matched methods of a host class.
package com.fr.stable.fun;

import com.fr.third.net.bytebuddy.description.method.MethodDescription;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;

import java.lang.reflect.Method;

public interface DynamicAccessor {

    /**
     * The name of the host class whose methods are watched.
     */
    String target();

    ElementMatcher.Junction<MethodDescription>[] methods();

    void beforeExecute(Method method, Object[] args);

    void afterExecute(Method method, Object[] args, Object result);

    void exception(Method method, Object[] args, Throwable e);
}
