// Stand-in for the host platform: which repository holds the shared files (setting host.resource.repository).
package com.fr.io.config;

import com.fr.general.CloudCenter;

public class ResourceModuleConfig {

    private static final ResourceModuleConfig INSTANCE = new ResourceModuleConfig();

    public static ResourceModuleConfig getInstance() {
        return INSTANCE;
    }

    public String getRepositoryName() {
        return CloudCenter.getInstance().acquireConf("host.resource.repository", "Default").trim();
    }
}
