// Stand-in for the host platform: how resources are cached (setting host.resource.cache).
package com.fr.io.cache.config;

import com.fr.general.CloudCenter;

public class ResourceCacheConfig {

    private static final ResourceCacheConfig INSTANCE = new ResourceCacheConfig();

    public static ResourceCacheConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A setting that names no mode throws.
     */
    public Mode getMode() {
        return Mode.valueOf(CloudCenter.getInstance().acquireConf("host.resource.cache", "MEMORY").trim().toUpperCase());
    }

    public enum Mode {
        NONE, MEMORY, DISK
    }
}
