// Stand-in for the host platform: the lifecycle a plug-in descriptor names, called on start and stop.
package com.fr.plugin.observer;

import com.fr.plugin.context.PluginContext;

public abstract class PluginLifecycleMonitor {

    public abstract void afterRun(PluginContext context);

    public abstract void beforeStop(PluginContext context);
}
