// Stand-in for the host platform: the entity of schedule output actions; the stand-in stores none.
package com.fr.schedule.base.entity.output;

public class BaseOutputActionEntity {
}
