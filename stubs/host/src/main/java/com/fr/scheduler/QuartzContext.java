// Stand-in for the host platform: the settings of the host's Quartz job store.
package com.fr.scheduler;

import com.fr.data.core.db.dialect.Dialect;

import java.util.Properties;

public class QuartzContext {

    private static final QuartzContext INSTANCE = new QuartzContext();

    private Properties dbProperties;
    private Dialect dialect;

    public static QuartzContext getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the database the job store would use; the stand-in's jobs run on ScheduleJobManager.
     */
    public synchronized void initScheduler(Properties dbProperties, Dialect dialect) {
        this.dbProperties = dbProperties;
        this.dialect = dialect;
    }

    public synchronized void destroy() {
        dbProperties = null;
        dialect = null;
    }
}
