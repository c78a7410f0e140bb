// Stand-in for the host platform: the entity of schedule result parameters; the stand-in stores none.
package com.fr.schedule.base.entity;

public class ScheduleResultParamEntity {
}
