// Stand-in for the host platform: the task type of BI schedule tasks.
package com.fr.schedule.extension.finebi.job;

import com.fr.schedule.base.type.TaskType;

public class BIType extends TaskType {

    public static final int TYPE_VALUE = 2;

    public BIType() {
        super(TYPE_VALUE);
    }
}
