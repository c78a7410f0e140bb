// Stand-in for the host platform: the schedule settings, a configuration registered for export.
package com.fr.schedule.base.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class ScheduleSettingConfig extends Configuration {

    public static ScheduleSettingConfig getInstance() {
        return ConfigContext.getConfigInstance(ScheduleSettingConfig.class);
    }
}
