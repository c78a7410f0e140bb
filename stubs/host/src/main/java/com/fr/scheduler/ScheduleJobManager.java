// Stand-in for the host platform: the host's scheduler, real Quartz with an in-memory job store.
package com.fr.scheduler;

import com.fr.log.FineLoggerFactory;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.third.v2.org.quartz.CronTrigger;
import com.fr.third.v2.org.quartz.JobBuilder;
import com.fr.third.v2.org.quartz.JobDetail;
import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.JobListener;
import com.fr.third.v2.org.quartz.Matcher;
import com.fr.third.v2.org.quartz.Scheduler;
import com.fr.third.v2.org.quartz.SchedulerException;
import com.fr.third.v2.org.quartz.Trigger;
import com.fr.third.v2.org.quartz.impl.StdSchedulerFactory;
import com.fr.third.v2.org.quartz.simpl.RAMJobStore;
import com.fr.third.v2.org.quartz.simpl.SimpleThreadPool;

import java.util.Properties;

public class ScheduleJobManager {

    private static final ScheduleJobManager INSTANCE = new ScheduleJobManager();

    private Scheduler scheduler;

    public static ScheduleJobManager getInstance() {
        return INSTANCE;
    }

    private synchronized Scheduler scheduler() throws SchedulerException {
        if (scheduler == null || scheduler.isShutdown()) {
            // The relocated Quartz reads its keys under the relocated package, as its constants give them.
            Properties properties = new Properties();
            properties.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "FineScheduler");
            properties.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, RAMJobStore.class.getName());
            properties.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_CLASS, SimpleThreadPool.class.getName());
            properties.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_PREFIX + ".threadCount", "4");
            scheduler = new StdSchedulerFactory(properties).getScheduler();
        }
        return scheduler;
    }

    /**
     * Stand-in only: the host starts its scheduler once the platform is up.
     */
    public void start() throws SchedulerException {
        scheduler().start();
    }

    /**
     * Stand-in only: the host stops its scheduler on shutdown, waiting for running jobs.
     */
    public synchronized void shutdown() throws SchedulerException {
        if (scheduler != null) {
            scheduler.shutdown(true);
        }
    }

    public void addJobWithoutException(FineScheduleJobShell shell) {
        try {
            JobKey key = new JobKey(shell.getName(), shell.getGroup());
            if (scheduler().checkExists(key)) {
                if (!shell.isCleanExist()) {
                    return;
                }
                scheduler().deleteJob(key);
            }
            JobBuilder builder = JobBuilder.newJob(shell.getClazz()).withIdentity(key).withDescription(shell.getJobDescription());
            if (shell.getJobDataMap() != null) {
                builder.usingJobData(shell.getJobDataMap());
            }
            JobDetail detail = builder.build();
            Trigger trigger = shell.getTrigger();
            scheduler().scheduleJob(detail, trigger);
            String when = trigger instanceof CronTrigger ? "cron " + ((CronTrigger) trigger).getCronExpression() : "once";
            FineLoggerFactory.getLogger().info("Scheduled job " + key + " (" + when + ")");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public void removeJobWithoutException(FineScheduleJobShell shell) {
        try {
            scheduler().deleteJob(new JobKey(shell.getName(), shell.getGroup()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public void registerJobListener(JobListener listener, Matcher<JobKey> matcher) {
        try {
            scheduler().getListenerManager().addJobListener(listener, matcher);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public void unregisterJobListener(String name) {
        try {
            scheduler().getListenerManager().removeJobListener(name);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
