package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.third.v2.org.quartz.CronScheduleBuilder;
import com.fr.third.v2.org.quartz.SimpleScheduleBuilder;
import com.fr.third.v2.org.quartz.Trigger;
import com.fr.third.v2.org.quartz.TriggerBuilder;

/**
 * Builds the triggers of the plugin's jobs. Each trigger is named after its job, in the cron or
 * the once group.
 */
public class TriggerUtils {

    /**
     * 按cron表达式重复执行的触发器
     *
     * @param name 触发器名称
     * @param cron cron表达式
     * @return 触发器
     */
    public static Trigger createCronTrigger(String name, String cron) {
        return TriggerBuilder.newTrigger()
                .withIdentity(name, CloudAnalyticsConstants.CLOUD_ANALYTICS_CRON_TRIGGER)
                .withSchedule(CronScheduleBuilder.cronSchedule(cron))
                .build();
    }

    /**
     * 立即执行一次的触发器
     *
     * @param name 触发器名称
     * @return 触发器
     */
    public static Trigger createOnceTrigger(String name) {
        return TriggerBuilder.newTrigger()
                .withIdentity(name, CloudAnalyticsConstants.CLOUD_ANALYTICS_ONCE_TRIGGER)
                .withSchedule(SimpleScheduleBuilder.simpleSchedule().withRepeatCount(0))
                .startNow()
                .build();
    }
}
