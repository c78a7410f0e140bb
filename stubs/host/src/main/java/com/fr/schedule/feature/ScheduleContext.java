// Stand-in for the host platform: the schedule module's context, its database and logger.
package com.fr.schedule.feature;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.analysis.cloud.CloudAnalysisModule;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.general.CloudCenter;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;
import com.fr.schedule.base.bean.ScheduleTask;
import com.fr.schedule.base.entity.ScheduleTaskEntity;
import com.fr.schedule.base.type.TaskType;
import com.fr.schedule.extension.finebi.job.BIType;
import com.fr.schedule.feature.service.v10.ScheduleTaskService;
import com.fr.stable.db.DBContext;
import com.fr.stable.db.DBProvider;
import com.fr.stable.db.option.DBOption;

public class ScheduleContext {

    private static final ScheduleContext INSTANCE = new ScheduleContext();

    private volatile Option option;

    public static ScheduleContext getInstance() {
        return INSTANCE;
    }

    public void init(Option option) {
        this.option = option;
        option.getLogger().info("Schedule context started");
    }

    public void stop() {
        option = null;
    }

    public DBProvider getDBProvider() {
        Option current = option;
        if (current == null) {
            throw new IllegalStateException("Schedule context not started");
        }
        return current.getDBProvider();
    }

    /**
     * Stand-in only, called by the host's start: the schedule module on an in-memory database
     * holding the tasks of setting host.schedule.tasks ("name:type:state" items, comma separated;
     * type 1 report, 2 BI; state 1 running, 0 stopped), added by the first administrator. The BI
     * task type is registered when the BI module is.
     */
    public static DBContext startOnWorkspace() throws Exception {
        DBContext db = DBContext.create();
        db.addEntityClass(ScheduleTaskEntity.class);
        db.init(new DBOption().driverClass("org.h2.Driver").url("jdbc:h2:mem:finedb").username("sa"));
        getInstance().init(new Option() {
            @Override
            public DBProvider getDBProvider() {
                return db;
            }

            @Override
            public FineLoggerProvider getLogger() {
                return FineLoggerFactory.getLogger();
            }
        });
        if (CloudAnalysisManager.getRegisteredCloudAnalysisModule().contains(CloudAnalysisModule.BI)) {
            TaskType.registerTaskType(new BIType());
        }
        String creator = UserService.getInstance().getAdminUserIdList().get(0);
        for (String item : CloudCenter.getInstance().acquireConf("host.schedule.tasks", "").split(",")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            String[] parts = item.split(":");
            try {
                String id = UUIDUtil.generate();
                ScheduleTaskService.getInstance().addTask(creator, new ScheduleTask().id(id).taskName(parts[0].trim())
                        .taskType(Integer.parseInt(parts[1].trim())));
                if (Integer.parseInt(parts[2].trim()) == ScheduleTask.TASK_STATE_STOPPED) {
                    ScheduleTaskService.getInstance().changeTaskState(id);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("Schedule task not added: " + item + " " + e.getMessage());
            }
        }
        return db;
    }

    public interface Option {

        DBProvider getDBProvider();

        FineLoggerProvider getLogger();
    }
}
