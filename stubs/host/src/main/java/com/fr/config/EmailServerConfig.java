// Stand-in for the host platform: the mail server settings, a configuration registered for export.
package com.fr.config;

public class EmailServerConfig extends Configuration {

    public static EmailServerConfig getInstance() {
        return ConfigContext.getConfigInstance(EmailServerConfig.class);
    }
}
