// Stand-in for the host platform: the entity of schedule output actions; the stand-in keeps them with the task bean.
package com.fr.schedule.base.entity.output;

public class BaseOutputActionEntity {
}
