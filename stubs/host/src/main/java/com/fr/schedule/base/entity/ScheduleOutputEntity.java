// Stand-in for the host platform: the entity of schedule outputs; the stand-in stores none.
package com.fr.schedule.base.entity;

public class ScheduleOutputEntity {
}
