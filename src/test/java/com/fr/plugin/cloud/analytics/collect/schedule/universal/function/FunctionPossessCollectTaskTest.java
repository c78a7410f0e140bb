/*
 * Empties the store, submits focus points of various ids and ages, and checks that the record
 * counts the recent function points per id and holds only those two ids.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.function;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import com.fr.stable.query.QueryFactory;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class FunctionPossessCollectTaskTest extends CollectTaskEnv {

    @Test
    public void countsFunctionPointsOfTheLastDay() throws Exception {
        MetricRegistry.getMetric().clean(QueryFactory.create());
        submit("function_a", 0);
        submit("function_a", 0);
        submit("function_b", 0);
        submit("FR-F2005", 0);
        // Two days is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, so this function_b point is too
        // old to count, leaving function_b at 1.
        submit("function_b", 2 * 24 * 60 * 60 * 1000L);
        new FunctionPossessCollectTask().collect();
        JSONObject record = lastRecord("FR-F5008");
        // Exactly two keys, so the FR-F2005 point gets no entry.
        assertEquals(2, record.length());
        assertEquals(2, record.getInt("function_a"));
        assertEquals(1, record.getInt("function_b"));
    }

    private static void submit(String id, long age) {
        FocusPoint point = FocusPoint.create(id, "", Original.EMBED);
        point.setTime(new Date(System.currentTimeMillis() - age));
        MetricRegistry.getMetric().submit(point);
    }
}
