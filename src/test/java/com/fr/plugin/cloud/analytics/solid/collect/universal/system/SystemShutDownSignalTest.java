package com.fr.plugin.cloud.analytics.solid.collect.universal.system;

import com.fr.decision.system.monitor.gc.log.GcInfoMessage;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.Original;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class SystemShutDownSignalTest {

    private static final long LONG_GC = 15 * 60 * 1000L;

    /**
     * Pid 1 was shut down after its long Full GC, so it was not down; pid 2's shut-down came before
     * its long Full GC, and with no start after it the down has no known duration.
     */
    @Test
    public void shutDownAfterLongGcIsNoDown() {
        SystemShutDownMessageCollector collector = new SystemShutDownMessageCollector("",
                Arrays.asList(signal("1", 2000L), signal("2", 2500L)),
                Arrays.asList(GcInfoMessage.build(1000L, "Full GC", "1", "", "", LONG_GC), GcInfoMessage.build(3000L, "Full GC", "2", "", "", LONG_GC)),
                new ArrayList<FocusPoint>());
        JSONArray detail = collector.getDownDetail();
        Assert.assertEquals(1, detail.length());
        Assert.assertEquals("2", ((JSONObject) detail.opt(0)).optString("pid"));
        Assert.assertEquals(-1L, ((JSONObject) detail.opt(0)).optLong("duration"));
    }

    private static FocusPoint signal(String pid, long time) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("signalName", "STOP");
        values.put("pid", pid);
        FocusPoint point = FocusPoint.create("FR-F5002", "", Original.EMBED, values);
        point.setTime(new Date(time));
        return point;
    }
}
