// Stand-in for the host platform: marks a class as belonging to the module of an activator.
package com.fr.module.extension;

public @interface ModuleRelevant {

    Class<?> activator();
}
