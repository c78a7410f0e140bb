/*
 * Writes a jar and a text file into the workspace lib folder and checks that the stored record
 * counts and lists only the jar, by its file name without the folder.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScheduleJarCollectTaskTest extends CollectTaskEnv {

    @Test
    public void listsOnlyTheJarsOfTheLibFolder() throws Exception {
        ResourceIOUtils.write("lib/fine-bi-10.0.jar", new byte[]{1});
        ResourceIOUtils.write("lib/readme.txt", "not a jar");
        new ScheduleJarCollectTask().collect();
        JSONObject record = lastRecord(ScheduleJarCollectTask.ID);
        assertEquals(1, record.getInt("jarNum"));
        assertEquals("fine-bi-10.0.jar", record.getJSONArray("jars").getString(0));
    }
}
