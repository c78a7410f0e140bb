// Stand-in for the host platform: the host's Quartz job store on a database; the stand-in's jobs run in memory on ScheduleJobManager, so it keeps nothing.
package com.fr.scheduler;

import com.fr.data.core.db.dialect.Dialect;

import java.util.Properties;

public class QuartzContext {

    private static final QuartzContext INSTANCE = new QuartzContext();

    public static QuartzContext getInstance() {
        return INSTANCE;
    }

    public void initScheduler(Properties dbProperties, Dialect dialect) {
    }

    public void destroy() {
    }
}
