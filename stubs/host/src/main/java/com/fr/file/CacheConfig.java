// Stand-in for the host platform: the cache settings, a configuration registered for export.
package com.fr.file;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class CacheConfig extends Configuration {

    public static CacheConfig getInstance() {
        return ConfigContext.getConfigInstance(CacheConfig.class);
    }
}
