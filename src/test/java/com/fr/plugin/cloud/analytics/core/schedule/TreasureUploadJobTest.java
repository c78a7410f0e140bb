package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.config.MarketConfig;
import com.fr.plugin.cloud.analytics.core.MarketEnv;
import com.fr.plugin.cloud.analytics.webservice.CloudAnalyticsService;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.stable.CommonUtils;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TreasureUploadJobTest extends MarketEnv {

    private final JDateTime last = new JDateTime().subMonth(1);
    private final CloudAnalyticsTimeBean bean = new CloudAnalyticsTimeBean(last.getYear(), last.getMonth());

    private byte[] uploaded() {
        return server.stored("analyze/" + MarketConfig.getInstance().getCloudOperationMaintenanceAppKey()
                + "/" + APP_ID + "/treas" + month(last) + ".zip");
    }

    @Test
    public void monthlyJobExportsMergesUploadsAndSubmitsLastMonth() throws Exception {
        new TreasureUploadJob().run(null, null);
        List<String> names = entries(uploaded());
        assertEquals(last.getMonthLength() + 1, names.size());
        assertTrue(names.contains("package.json"));
        assertTrue(names.contains("treas" + last.toString("YYYYMM") + "01.zip"));
        assertEquals("[\"" + month(last) + "\"]", CloudAnalyticsService.getInstance().getExistTime(bean, bean).toString());
    }

    @Test
    public void checkJobUploadsOnlyMonthTheMarketLacks() throws Exception {
        new TreasureUploadCheckJob().run(null, null);
        assertTrue(uploaded().length > 0);
        CommonUtils.deleteFile(file("treasures"));
        new TreasureUploadCheckJob().run(null, null);
        assertFalse(file("treasures").exists());
        awaitLog("result is false");
    }

    @Test
    public void jobsDoNothingWithoutAutoUpload() throws Exception {
        MarketConfig.getInstance().setCloudOperationMaintenanceAutoUpload(false);
        try {
            new TreasureUploadJob().run(null, null);
            new TreasureUploadCheckJob().run(null, null);
        } finally {
            MarketConfig.getInstance().setCloudOperationMaintenanceAutoUpload(true);
        }
        assertEquals(0, file("treasures").list().length);
    }
}
