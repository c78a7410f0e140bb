// Stand-in for the host platform: the table of schedule tasks.
package com.fr.schedule.base.entity;

public class ScheduleTaskEntity {

    public static final String TABLE = "FINE_SCHEDULE_TASK";

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + " (ID VARCHAR(255) PRIMARY KEY,"
            + " TASK_NAME VARCHAR(255), TEMPLATE_PATH VARCHAR(1000), TASK_TYPE INT, TASK_STATE INT, CREATOR VARCHAR(255))";
}
