// Stand-in for the host platform: the result kind of BI schedule tasks.
package com.fr.schedule.extension.finebi.job;

import com.fr.schedule.base.result.TaskResult;

public class BIResult extends TaskResult {
}
