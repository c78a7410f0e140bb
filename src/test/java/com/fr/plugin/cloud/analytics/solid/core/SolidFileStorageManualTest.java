/*
 * Checks that a second manual save of the solid file within the hour is refused, that the stored
 * content reads back and that delete empties it.
 */
package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.constant.SolidCollectConstants;

import org.junit.Assert;
import org.junit.Test;

public class SolidFileStorageManualTest extends PrepareEnv {

    @Test
    public void manualSaveOncePerHourThenReadBackAndDelete() throws Exception {
        SolidFileStorage storage = SolidFileStorage.getInstance();
        storage.saveByManual("201903");
        try {
            storage.saveByManual("201905");
            // Any exception is taken as the refusal.
            Assert.fail("a second manual save within the hour must be refused");
        } catch (Exception expected) {
            // refused
        }

        JSONArray content = storage.getSolidContent(SolidCollectConstants.FILE_PATH);
        Assert.assertEquals(1, content.length());
        // The save for 201903 stores the month before it, 201902.
        Assert.assertEquals("201902", ((JSONObject) content.opt(0)).optString("month"));

        storage.delete();
        Assert.assertEquals(0, storage.getSolidContent(SolidCollectConstants.FILE_PATH).length());
    }
}
