// Stand-in for the host platform: the chart empty-data style settings, a configuration registered for export.
package com.fr.base;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class ChartEmptyDataStyleConf extends Configuration {

    public static ChartEmptyDataStyleConf getInstance() {
        return ConfigContext.getConfigInstance(ChartEmptyDataStyleConf.class);
    }
}
