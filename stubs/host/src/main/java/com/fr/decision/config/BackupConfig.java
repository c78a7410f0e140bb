// Stand-in for the host platform: the backup settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class BackupConfig extends Configuration {

    public static BackupConfig getInstance() {
        return ConfigContext.getConfigInstance(BackupConfig.class);
    }
}
