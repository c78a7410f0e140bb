// Stand-in for the host platform: the entity of schedule result parameters; the stand-in keeps them with the task bean.
package com.fr.schedule.base.entity;

public class ScheduleResultParamEntity {
}
