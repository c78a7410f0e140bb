// Stand-in for the host platform: the file server settings, a configuration registered for export.
package com.fr.decision.fileserver;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class FileServerConfig extends Configuration {

    public static FileServerConfig getInstance() {
        return ConfigContext.getConfigInstance(FileServerConfig.class);
    }
}
