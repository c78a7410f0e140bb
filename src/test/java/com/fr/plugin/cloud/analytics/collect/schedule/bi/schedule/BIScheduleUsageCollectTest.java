/*
 * Tests that BIScheduleUsageCollectTask reports the number of BI schedule tasks under the
 * FBITemplateNum key. setUp starts the runtime, in-memory stores and an in-memory H2 database that
 * backs the schedule service and Quartz, and tearDown undoes them. MetricRegistry.getMetric is
 * statically mocked to return MockMetric, whose submit keeps the last FocusPoint in result, so
 * each collect is checked by parsing that point's body as JSON. testCollect adds, toggles,
 * unregisters and deletes one BI task, checking the count after each step.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.config.dao.DaoContext;
import com.fr.config.dao.impl.LocalClassHelperDao;
import com.fr.config.dao.impl.LocalEntityDao;
import com.fr.config.dao.impl.LocalXmlEntityDao;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.decision.api.registry.VisitDetectorRegistry;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricException;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.scene.impl.BaseMetric;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;
import com.fr.runtime.FineRuntime;
import com.fr.schedule.base.bean.ScheduleOutput;
import com.fr.schedule.base.bean.ScheduleTask;
import com.fr.schedule.base.entity.ScheduleOutputEntity;
import com.fr.schedule.base.entity.ScheduleResultParamEntity;
import com.fr.schedule.base.entity.ScheduleTaskEntity;
import com.fr.schedule.base.entity.output.BaseOutputActionEntity;
import com.fr.schedule.base.result.TaskResult;
import com.fr.schedule.base.triggers.OnceTrigger;
import com.fr.schedule.base.triggers.TriggerGroup;
import com.fr.schedule.base.type.TaskType;
import com.fr.schedule.base.user.PlatformUserGroup;
import com.fr.schedule.extension.finebi.job.BIResult;
import com.fr.schedule.extension.finebi.job.BIType;
import com.fr.schedule.feature.ScheduleContext;
import com.fr.schedule.feature.service.v10.ScheduleTaskService;
import com.fr.scheduler.QuartzContext;
import com.fr.scheduler.quartz.entity.QuartzBlobTriggers;
import com.fr.scheduler.quartz.entity.QuartzCalendars;
import com.fr.scheduler.quartz.entity.QuartzCronTriggers;
import com.fr.scheduler.quartz.entity.QuartzFiredTriggers;
import com.fr.scheduler.quartz.entity.QuartzJobDetail;
import com.fr.scheduler.quartz.entity.QuartzJobTriggers;
import com.fr.scheduler.quartz.entity.QuartzPausedTriggersGRPS;
import com.fr.scheduler.quartz.entity.QuartzSimpleTriggers;
import com.fr.scheduler.quartz.entity.QuartzSimpropTriggers;
import com.fr.stable.db.DBContext;
import com.fr.stable.db.DBProvider;
import com.fr.stable.db.option.DBOption;
import com.fr.stable.db.session.DBSession;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.store.StateHubManager;
import com.fr.store.impl.MemoryLock;
import com.fr.store.impl.MemoryStore;
import com.fr.third.org.hibernate.jdbc.AbstractWork;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import junit.framework.TestCase;

import org.easymock.EasyMock;
import org.junit.runner.RunWith;
import org.powermock.api.easymock.PowerMock;
import org.powermock.core.classloader.annotations.PowerMockIgnore;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;

/**
 * PrepareForTest is needed so PowerMock can replace the static MetricRegistry.getMetric.
 */
@RunWith(PowerMockRunner.class)
@PrepareForTest({MetricRegistry.class})
@PowerMockIgnore("javax.management.*")
public class BIScheduleUsageCollectTest extends TestCase {

    private DBContext db = null;
    // Fixed id so later calls can change the state of the added task and delete it.
    private final String testTaskID = "taskID";
    private final String FBI_TEMPLATE_NUM = "FBITemplateNum";

    // The BI task type and result are registered before the database and schedule context start,
    // so BI tasks can be stored and read back.
    @Override
    public void setUp() throws Exception {
        super.setUp();
        FineRuntime.start();
        StateHubManager.setLock(new MemoryLock());
        StateHubManager.setStorage(new MemoryStore());
        DaoContext.setXmlEntityDao(new LocalXmlEntityDao());
        DaoContext.setClassHelperDao(new LocalClassHelperDao());
        DaoContext.setEntityDao(new LocalEntityDao());
        TaskType.registerTaskType(new BIType());
        TaskResult.registerTaskResult(new BIResult());
        if (db == null) {
            db = initDB();
        }
    }


    // Stops the schedule context and Quartz after the database is destroyed, then installs fresh
    // state-hub stores and clears the DAOs, so a later test starts from empty global state.
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        TaskType.removeTaskType(BIType.TYPE_VALUE);
        TaskResult.removeTaskResult(2);
        if (db != null) {
            db.destroy();
            ScheduleContext.getInstance().stop();
            VisitDetectorRegistry.reset();
            QuartzContext.getInstance().destroy();
        }
        StateHubManager.setLock(new MemoryLock());
        StateHubManager.setStorage(new MemoryStore());
        StateHubManager.reset();
        DaoContext.setXmlEntityDao(null);
        DaoContext.setClassHelperDao(null);
        DaoContext.setEntityDao(null);
    }

    // Named in-memory H2 database used only by this test.
    private DBOption getMemH2Option() {
        return new DBOption().dialectClass("com.fr.third.org.hibernate.dialect.H2Dialect")
                .driverClass("org.h2.Driver")
                .url("jdbc:h2:mem:db1")
                .username("sa");
    }

    // Entity classes must be added before init so their tables, including the Quartz job and
    // trigger tables, exist when init builds the schema.
    private DBContext initDB() throws Exception {
        DBContext db = DBContext.create();
        db.addEntityClass(ScheduleTaskEntity.class);
        db.addEntityClass(ScheduleOutputEntity.class);
        db.addEntityClass(BaseOutputActionEntity.class);
        db.addEntityClass(ScheduleResultParamEntity.class);
        // quartz
        db.addEntityClass(QuartzJobDetail.class);
        db.addEntityClass(QuartzJobTriggers.class);
        db.addEntityClass(QuartzCalendars.class);
        db.addEntityClass(QuartzSimpleTriggers.class);
        db.addEntityClass(QuartzCronTriggers.class);
        db.addEntityClass(QuartzSimpropTriggers.class);
        db.addEntityClass(QuartzBlobTriggers.class);
        db.addEntityClass(QuartzFiredTriggers.class);
        db.addEntityClass(QuartzPausedTriggersGRPS.class);
        db.init(getMemH2Option().addRawProperty("show_sql", true).addRawProperty("format_sql", true));
        ScheduleContext.getInstance().init(new ScheduleContext.Option() {
            @Override
            public DBProvider getDBProvider() {
                // Returns the local db being built, which shadows the field, so the schedule
                // context uses this instance before the field is assigned.
                return db;
            }

            @Override
            public FineLoggerProvider getLogger() {
                return FineLoggerFactory.getLogger();
            }
        });
        // A session is opened only to get a JDBC connection, from which the dialect for the Quartz
        // scheduler is derived.
        DBSession session = db.openSession();
        session.doWork(new AbstractWork() {
            @Override
            public void execute(Connection connection) throws SQLException {
                Dialect dialect = DialectFactory.generateDialect(connection);
                Properties dbProperties = db.getDBProperties();
                QuartzContext.getInstance().initScheduler(dbProperties, dialect);
            }
        });
        // The session is closed once Quartz is set up, and the context is returned for setUp to
        // store.
        session.closeSession();
        return db;
    }

    // Holds the FocusPoint from the latest submit. It stays null until collect submits one, and
    // assertFBITemplateNum would then throw.
    private FocusPoint result = null;

    public void testCollect() throws Exception {
        // Only getMetric is mocked. anyTimes covers all six collect runs, and replay must come
        // before the first collect.
        PowerMock.mockStaticPartial(MetricRegistry.class, "getMetric");
        EasyMock.expect(MetricRegistry.getMetric()).andReturn(new MockMetric()).anyTimes();
        PowerMock.replay(MetricRegistry.class);
        BIScheduleUsageCollectTask scheduleUsageCollectTask = new BIScheduleUsageCollectTask();
        scheduleUsageCollectTask.collect();
        // Starts at 0 before any task exists, then rises to 1 once the BI task is added.
        assertFBITemplateNum(0);
        addBIScheduleTask();
        scheduleUsageCollectTask.collect();
        assertFBITemplateNum(1);
        // The test expects 0 after one state change and 1 after a second, so two changes return
        // the task to the counted state.
        ScheduleTaskService.getInstance().changeTaskState(testTaskID);
        scheduleUsageCollectTask.collect();
        assertFBITemplateNum(0);
        ScheduleTaskService.getInstance().changeTaskState(testTaskID);
        scheduleUsageCollectTask.collect();
        assertFBITemplateNum(1);
        // The test expects -1 while the BI task type is unregistered.
        TaskType.removeTaskType(BIType.TYPE_VALUE);
        scheduleUsageCollectTask.collect();
        assertFBITemplateNum(-1);
        // Re-registers the type so the task can be deleted and the count returns to 0.
        TaskType.registerTaskType(new BIType());
        ScheduleTaskService.getInstance().deleteTaskById(testTaskID);
        scheduleUsageCollectTask.collect();
        assertFBITemplateNum(0);
    }

    private void assertFBITemplateNum(int value) {
        // Reads the key from the last submitted body. Each collect overwrites result, so this
        // checks only the most recent run.
        assertEquals(value, new JSONObject(result.getBody()).getInt(FBI_TEMPLATE_NUM));
    }

    // Non-static inner class so submit can write the enclosing test's result field.
    class MockMetric extends BaseMetric {

        @Override
        public <T> DataList<T> find(Class<T> aClass, QueryCondition queryCondition) throws MetricException {
            return null;
        }

        @Override
        public void submit(Object o) {
            // Only single FocusPoint submissions are kept, and the list overload ignores its
            // input.
            if (o instanceof FocusPoint) {
                result = (FocusPoint) o;
            }
        }

        @Override
        public void submit(List<Object> list) {

        }

        @Override
        public void pretreatment(List<Class> list) throws Exception {

        }

        @Override
        public void clean(QueryCondition queryCondition) throws Exception {

        }
    }

    // Builds an output with no output actions, one one-time trigger and the BI task type, then
    // adds it under the first admin user id. get(0) throws if there are no admin users.
    private void addBIScheduleTask() throws Exception {
        ScheduleOutput output = new ScheduleOutput()
                .id(UUIDUtil.generate())
                .baseName("XXX")
                .createAttachByUsername(true)
                .outActionList(new ArrayList<>());
        TriggerGroup triggerGroup = new TriggerGroup();
        OnceTrigger trigger = new OnceTrigger();
        trigger.setStartType(2);
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        // Start time is two days after the current date.
        instance.add(Calendar.DATE, 2);
        trigger.setStartTime(instance.getTime());
        triggerGroup.getTriggers().add(trigger);
        ScheduleTask task = new ScheduleTask().id(testTaskID)
                .taskName("测试任务" + testTaskID)
                .templatePath("BI")
                .taskType(BIType.TYPE_VALUE)
                .userGroup(new PlatformUserGroup()).triggerGroup(triggerGroup).scheduleOutput(output);
        ScheduleTaskService.getInstance().addTask(UserService.getInstance().getAdminUserIdList().get(0), task);
    }
}
