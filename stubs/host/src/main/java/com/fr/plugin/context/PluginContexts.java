// Stand-in for the host platform: the context of the running plug-in.
package com.fr.plugin.context;

import com.fr.plugin.manage.PluginManager;

public class PluginContexts {

    /**
     * The host runs one plug-in: the one its loader registered last, or a bare context before any.
     */
    public static PluginContext currentContext() {
        PluginContext context = PluginManager.getLastContext();
        return context == null ? new PluginContext(null, null) : context;
    }
}
