// Stand-in for the host platform: the entity of schedule outputs; the stand-in keeps them with the task bean.
package com.fr.schedule.base.entity;

public class ScheduleOutputEntity {
}
