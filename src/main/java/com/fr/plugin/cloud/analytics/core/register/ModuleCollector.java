package com.fr.plugin.cloud.analytics.core.register;

/**
 * Registers one product module's collect, export and solid tasks with the host, and removes them
 * again by name.
 */
public interface ModuleCollector {

    void start() throws Exception;

    void stop() throws Exception;
}
