// Stand-in for the host platform: the print settings, a configuration registered for export.
package com.fr.config;

public class PrintConfig extends Configuration {

    public static PrintConfig getInstance() {
        return ConfigContext.getConfigInstance(PrintConfig.class);
    }
}
