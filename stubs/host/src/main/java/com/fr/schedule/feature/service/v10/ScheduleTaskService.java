// Stand-in for the host platform: schedule tasks kept in the schedule context's database.
package com.fr.schedule.feature.service.v10;

import com.fr.schedule.base.bean.ScheduleTask;
import com.fr.schedule.base.entity.ScheduleTaskEntity;
import com.fr.schedule.base.type.TaskType;
import com.fr.schedule.feature.ScheduleContext;
import com.fr.stable.db.session.DBSession;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ScheduleTaskService {

    private static final String INSERT = "INSERT INTO " + ScheduleTaskEntity.TABLE
            + " (ID, TASK_NAME, TEMPLATE_PATH, TASK_TYPE, TASK_STATE, CREATOR) VALUES (?, ?, ?, ?, ?, ?)";
    private static final String TOGGLE = "UPDATE " + ScheduleTaskEntity.TABLE
            + " SET TASK_STATE = CASE WHEN TASK_STATE = ? THEN ? ELSE ? END WHERE ID = ?";
    private static final String DELETE = "DELETE FROM " + ScheduleTaskEntity.TABLE + " WHERE ID = ?";
    private static final String SELECT = "SELECT ID, TASK_NAME, TEMPLATE_PATH, TASK_TYPE, TASK_STATE FROM " + ScheduleTaskEntity.TABLE;

    private static final ScheduleTaskService INSTANCE = new ScheduleTaskService();

    public static ScheduleTaskService getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the task, running, as created by the given user. Its type must be registered.
     */
    public void addTask(String creatorId, ScheduleTask task) throws Exception {
        TaskType.parse(task.getTaskType());
        update(INSERT, task.getId(), task.getTaskName(), task.getTemplatePath(), task.getTaskType(),
                ScheduleTask.TASK_STATE_RUNNING, creatorId);
    }

    /**
     * Switches the task between running and stopped.
     */
    public void changeTaskState(String taskId) throws Exception {
        update(TOGGLE, ScheduleTask.TASK_STATE_RUNNING, ScheduleTask.TASK_STATE_STOPPED, ScheduleTask.TASK_STATE_RUNNING, taskId);
    }

    public void deleteTaskById(String taskId) throws Exception {
        update(DELETE, taskId);
    }

    /**
     * Every stored task. Fails when a task's type is no longer registered, as its bean cannot be
     * built then.
     */
    public List<ScheduleTask> getAllTasks() throws Exception {
        final List<ScheduleTask> tasks = new ArrayList<ScheduleTask>();
        DBSession session = ScheduleContext.getInstance().getDBProvider().openSession();
        try {
            session.doWork(connection -> {
                try (PreparedStatement statement = connection.prepareStatement(SELECT);
                     ResultSet rs = statement.executeQuery()) {
                    while (rs.next()) {
                        tasks.add(new ScheduleTask().id(rs.getString(1)).taskName(rs.getString(2)).templatePath(rs.getString(3))
                                .taskType(TaskType.parse(rs.getInt(4)).getTypeValue()).taskState(rs.getInt(5)));
                    }
                }
            });
        } finally {
            session.closeSession();
        }
        return tasks;
    }

    private void update(String sql, Object... params) throws Exception {
        DBSession session = ScheduleContext.getInstance().getDBProvider().openSession();
        try {
            session.doWork(connection -> {
                try (PreparedStatement statement = connection.prepareStatement(sql)) {
                    for (int i = 0; i < params.length; i++) {
                        statement.setObject(i + 1, params[i]);
                    }
                    statement.executeUpdate();
                }
            });
        } finally {
            session.closeSession();
        }
    }
}
