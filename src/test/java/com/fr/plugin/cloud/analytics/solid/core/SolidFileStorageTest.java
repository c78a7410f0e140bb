/*
 * Checks SolidFileStorage in two ways. writeFile should round-trip a JSON object through URL
 * encoding into its dated file, and the private checkFileSize should report that cleaning is
 * needed when the directory listing is over 1 GiB. ResourceIOUtils is prepared for static mocking,
 * so its listing can be stubbed.
 */
package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.general.IOUtils;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.constant.SolidCollectConstants;
import com.fr.plugin.cloud.analytics.solid.utils.SolidCollectUtils;
import com.fr.stable.StableUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.api.easymock.PowerMock;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;

@RunWith(PowerMockRunner.class)
@PrepareForTest({ResourceIOUtils.class})
public class SolidFileStorageTest extends PrepareEnv {

    @Test
    public void testWriteFile() throws Exception {
        JSONObject json = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, "{\"id\":\"123\"}");
        // The test expects "201903" to turn into a date whose file name is solid201902.json.
        SolidFileStorage.getInstance().writeFile(json, SolidCollectUtils.toDate("201903"));

        InputStream ins = ResourceIOUtils.read(StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, "solid201902.json"));
        String originStr = IOUtils.inputStream2String(ins);
        // Decodes the same way jsonTransformFromFile does, so the assertion compares plain JSON
        // text.
        String result = URLDecoder.decode(originStr, "UTF-8");
        Assert.assertEquals("{\"id\":\"123\"}", result);
    }


    @Test
    public void testCheckFileSize() throws Exception {
        FineFileEntry entry = new FineFileEntry(StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, "solid201901.json"));
        // 1073741825 is one byte over the 1073741824 threshold, so a single entry is enough to
        // trigger cleaning.
        entry.setSize(1073741825L);
        FineFileEntry[] entries = new FineFileEntry[]{entry};

        final String CLASS_PATH = "com.fr.plugin.cloud.analytics.solid.core.SolidFileStorage";
        Class storageClass = Class.forName(CLASS_PATH);
        // checkFileSize is private, so the test reaches it through reflection and setAccessible.
        Method method = storageClass.getDeclaredMethod("checkFileSize");
        method.setAccessible(true);

        PowerMock.mockStatic(ResourceIOUtils.class);
        // With anyTimes, the stubbed listing answers however often checkFileSize asks for it.
        EasyMock.expect(ResourceIOUtils.listEntry(SolidCollectConstants.FILE_PATH)).andReturn(entries).anyTimes();
        PowerMock.replay(ResourceIOUtils.class);
        Assert.assertEquals(true, method.invoke(SolidFileStorage.getInstance()));
    }
}
