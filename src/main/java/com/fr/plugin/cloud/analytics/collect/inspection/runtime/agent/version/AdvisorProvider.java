/*
 * Supplies the advice to weave for each dynamic accessor. An Advisor pairs the advice type's
 * description with the class file locator Byte Buddy reads its bytes from. A null Advisor makes
 * the transformers weave nothing.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.description.type.TypeDescription;
import com.fr.third.net.bytebuddy.dynamic.ClassFileLocator;

public interface AdvisorProvider {

    Advisor getAdvisor(DynamicAccessor accessor);

    class Advisor {
        private final TypeDescription description;
        private final ClassFileLocator locator;

        public Advisor(TypeDescription description, ClassFileLocator locator) {
            this.description = description;
            this.locator = locator;
        }

        public TypeDescription getDescription() {
            return description;
        }

        public ClassFileLocator getLocator() {
            return locator;
        }
    }
}
