package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

import com.fr.third.net.bytebuddy.dynamic.loading.ClassInjector;

import java.util.concurrent.Callable;

public class ClassLoadingStrategy {
    /**
     * Prefers Unsafe injection (lookup injection defines classes only in the lookup's own package,
     * not in com.fr.dynamic.*), falls back to lookup injection, and throws IllegalStateException
     * when neither is available. The callable is only invoked for lookup injection, and any
     * failure in it is wrapped in IllegalStateException.
     */
    public static com.fr.third.net.bytebuddy.dynamic.loading.ClassLoadingStrategy<ClassLoader> withFallback(Callable<?> privateLookupIn) {
        if (ClassInjector.UsingLookup.isAvailable() && !ClassInjector.UsingUnsafe.isAvailable()) {
            try {
                return com.fr.third.net.bytebuddy.dynamic.loading.ClassLoadingStrategy.UsingLookup.of(privateLookupIn.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else if (ClassInjector.UsingUnsafe.isAvailable()) {
            return new com.fr.third.net.bytebuddy.dynamic.loading.ClassLoadingStrategy
                    .ForUnsafeInjection();
        } else {
            throw new IllegalStateException("Neither lookup or unsafe class injection is available");
        }
    }
}
