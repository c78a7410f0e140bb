/*
 * Fills an emptied metric store with BI edit and view messages from the last millisecond of
 * yesterday, plus two messages that must not count, and checks the five counts of the collected
 * record.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.user;

import com.fr.decision.log.ExecuteMessage;
import com.fr.general.DeclareRecordType;
import com.fr.intelli.record.MetricRegistry;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import com.fr.stable.query.QueryFactory;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class BIUserUsageCollectTaskTest extends CollectTaskEnv {

    private static final int EDIT = DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark();
    private static final int VIEW = DeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark();

    @Test
    public void countsYesterdaysBIMakersAndVisitorsOnly() throws Exception {
        // Emptied first so messages from other tests cannot change the counts.
        MetricRegistry.getMetric().clean(QueryFactory.create());
        JDateTime today = new JDateTime();
        // Sets today to midnight in place; one millisecond earlier is 23:59:59.999 of the previous
        // day.
        today.setTime(0, 0, 0, 0);
        long yesterday = today.getTimeInMillis() - 1;
        // Two makers with 15 edits each: both are active makers, counted by their user id.
        for (int i = 0; i < 15; i++) {
            submit(yesterday, EDIT, "u1");
            submit(yesterday, EDIT, "u5");
        }
        submit(yesterday, VIEW, "u2");
        submit(yesterday, 1, "u3");
        // u3's type-1 message counts in no field and u4's is from today, leaving one visitor and
        // one visit.
        submit(today.getTimeInMillis(), VIEW, "u4");
        new BIUserUsageCollectTask().collect();
        JSONObject record = lastRecord(BIUserUsageCollectTask.ID);
        assertEquals(2, record.getInt("biMakerNum"));
        // Fifteen edits by each of two makers give the sum of 30.
        assertEquals(30, record.getInt("biSumMake"));
        assertEquals(2, record.getInt("biActiveMakerNum"));
        assertEquals(1, record.getInt("biVisitorNum"));
        assertEquals(1, record.getInt("biSumVisit"));
    }

    private static void submit(long time, int type, String userId) {
        ExecuteMessage message = new ExecuteMessage();
        message.setTime(new Date(time));
        message.setType(type);
        message.setUserId(userId);
        MetricRegistry.getMetric().submit(message);
    }
}
