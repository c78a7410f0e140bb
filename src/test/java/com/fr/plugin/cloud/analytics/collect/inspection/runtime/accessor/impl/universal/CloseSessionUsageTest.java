/*
 * Opens a report session, closes it while the plug-in runs, and checks the single ConsumePoint
 * stored for it: its time is the session's start time, and its consume value lies between zero and
 * the time elapsed up to just after the close. A second session closed after the stop must still
 * close but add no point.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal;

import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.plugin.observer.PluginLifecycleMonitor;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.stable.web.SessionProvider;
import com.fr.web.core.SessionPoolManager;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CloseSessionUsageTest extends PrepareEnv {
    private static final String PATH = "demo/close-session.cpt";
    private static final String USER = "alice";
    private static final String ADDRESS = "127.0.0.1";

    @Test
    public void closeSessionStoresConsumePointUntilStop() throws Exception {
        PluginLifecycleMonitor monitor = lifecycle();
        // Opened before afterRun so only the close is observed while the plug-in runs.
        String sessionID = SessionPoolManager.openSession(PATH, USER, ADDRESS);
        long startTime = SessionPoolManager.getSessionIDInfor(sessionID, SessionProvider.class).getStartTime();
        monitor.afterRun(null);
        try {
            SessionPoolManager.closeSession(sessionID);
        } finally {
            monitor.beforeStop(null);
        }
        // Read after the close, so closed - startTime bounds any duration the point could hold; a
        // start at 1000 ms and this reading at 1250 ms allow 0 to 250.
        long closed = System.currentTimeMillis();
        assertNull(SessionPoolManager.getSessionIDInfor(sessionID, SessionProvider.class));
        List<ConsumePoint> points = stored();
        assertEquals(1, points.size());
        assertEquals(startTime, points.get(0).getTime().getTime());
        assertTrue(points.get(0).getConsume() >= 0 && points.get(0).getConsume() <= closed - startTime);

        // After the stop the method still closes, and nothing more is stored.
        String other = SessionPoolManager.openSession(PATH, USER, ADDRESS);
        SessionPoolManager.closeSession(other);
        assertNull(SessionPoolManager.getSessionIDInfor(other, SessionProvider.class));
        assertEquals(1, stored().size());
    }

    /**
     * All four fields must match, so points from other paths, users or addresses are not counted.
     */
    private static List<ConsumePoint> stored() throws Exception {
        return MetricRegistry.getMetric().find(ConsumePoint.class, QueryFactory.create().addRestriction(RestrictionFactory.and(
                RestrictionFactory.eq("id", "FR-P2004"), RestrictionFactory.eq("text", PATH),
                RestrictionFactory.eq("username", USER), RestrictionFactory.eq("ip", ADDRESS)))).getList();
    }
}
