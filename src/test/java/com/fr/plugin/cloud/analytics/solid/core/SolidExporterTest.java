/*
 * Checks that the solid exporter asks every registered record task for the month before the given
 * date and groups the values by target. A task whose value throws SolidCollectLimitException is
 * left out, and the other tasks are still kept.
 */
package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.core.exception.SolidCollectLimitException;
import com.fr.third.jodd.datetime.JDateTime;

import org.junit.Assert;
import org.junit.Test;

public class SolidExporterTest {

    @Test
    public void failingTaskIsLeftOutOthersGetThePreviousMonth() {
        SolidRecordManager.registerRecordService(task("ok", false));
        SolidRecordManager.registerRecordService(task("bad", true));
        try {
            // Asked as of the 27th, the window should run from the first of the previous month to
            // the first of the given month.
            JSONObject group = SolidExporter.getInstance().getFileStorage(new JDateTime("2019-08-27", "YYYY-MM-DD")).optJSONObject("test");
            Assert.assertEquals("2019-07-01/2019-08-01", group.optString("ok"));
            Assert.assertFalse(group.has("bad"));
        } finally {
            // These tasks are unregistered in finally so the static manager does not keep them for
            // other tests.
            SolidRecordManager.unregisterRecordService("ok");
            SolidRecordManager.unregisterRecordService("bad");
        }
    }

    private static SolidRecordTask<String> task(final String key, final boolean fail) {
        return new SolidRecordTask<String>() {
            @Override
            public String key() {
                return key;
            }

            @Override
            public String value(JDateTime start, JDateTime end) throws Exception {
                if (fail) {
                    throw new SolidCollectLimitException("too many");
                }
                return start.toString("YYYY-MM-DD") + "/" + end.toString("YYYY-MM-DD");
            }

            @Override
            public String target() {
                return "test";
            }
        };
    }
}
