// Stand-in for the host platform: the registry of loaded plug-ins, filled by the host's loader.
package com.fr.plugin.manage;

import com.fr.plugin.context.PluginContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private static final Map<String, PluginContext> CONTEXTS = new ConcurrentHashMap<String, PluginContext>();

    private static volatile PluginContext last;

    /**
     * Stand-in only: the host's loader registers each plug-in it loads.
     */
    public static void register(PluginContext context) {
        CONTEXTS.put(context.getID(), context);
        last = context;
    }

    /**
     * Stand-in only: the plug-in registered last.
     */
    public static PluginContext getLastContext() {
        return last;
    }

    public static PluginContext getContext(String id) {
        return CONTEXTS.get(id);
    }
}
