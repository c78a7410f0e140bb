/*
 * Tests CloudAnalyticsService against the market stub server that the inherited MarketEnv
 * provides. Each test writes host settings through the inherited setting helper, calls the
 * service, and checks the status maps, MarketConfig flags or plugin versions that result. Month
 * ranges come from three CloudAnalyticsTimeBean fields built from dates relative to the current
 * time: before and last are past months, and next is a future one. The tests share singletons such
 * as MarketConfig and PluginService, and one of them stops the inherited server field and starts a
 * new one.
 */
package com.fr.plugin.cloud.analytics.webservice;

import com.fr.base.passport.FinePassportManager;
import com.fr.config.MarketConfig;
import com.fr.decision.webservice.v10.plugin.PluginService;
import com.fr.plugin.cloud.analytics.core.MarketEnv;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsConfigBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTreasureBean;
import com.fr.stub.market.MarketStubServer;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CloudAnalyticsServiceTest extends MarketEnv {

    private static final String ID = CloudAnalyticsConstants.PLUGIN_ID;
    private final CloudAnalyticsService service = CloudAnalyticsService.getInstance();
    /**
     * JUnit 4 creates a new instance for each test method, so these dates are taken fresh per
     * test. Run in month 3 of a year, for example, before is month 1, last is month 2 and next is
     * month 4.
     */
    private final JDateTime[] dates = {new JDateTime().subMonth(2), new JDateTime().subMonth(1), new JDateTime().addMonth(1)};
    /**
     * Field initializers run in textual order, so dates must be declared above this line;
     * otherwise bean(i) would read a null array.
     */
    private final CloudAnalyticsTimeBean before = bean(0), last = bean(1), next = bean(2);

    private CloudAnalyticsTimeBean bean(int i) {
        return new CloudAnalyticsTimeBean(dates[i].getYear(), dates[i].getMonth());
    }

    @Test
    public void infoFetchesTokenAndAppNameAndRemindsOnce() throws Exception {
        setting("host.market.server.app.name", "Sales BI");
        setting("host.update.auto.plugins", "true");
        // The installed build is older than the store build, so getInfo is expected to report
        // isLatestVersion false.
        setting("host.plugins.installed", ID + ":Cloud:3.1.20240101");
        setting("host.plugins.store", ID + ":Cloud:3.1.20240301");
        Map<String, Object> info = service.getInfo("ann");
        // Each expected value sits at the same position as the key read from the info map.
        assertEquals(Arrays.asList("Sales BI", true, false, true, true), Arrays.asList(info.get("applicationName"),
                info.get("online"), info.get("isLatestVersion"), info.get("autoUpdate"), info.get("showEmailSettingToast")));
        // Disabling the dialog for "ann" is expected to turn off both the toast and the dialog
        // flags on that user's next getInfo.
        service.disabledEmailDialog("ann");
        info = service.getInfo("ann");
        assertEquals(Arrays.asList(false, false), Arrays.asList(info.get("showEmailSettingToast"), info.get("showEmailSettingDialog")));
        service.setEmail("ops@example.com");
        assertEquals("ops@example.com", service.getEmail().get("email"));
        service.setEmail("");
        // A new config bean with autoUpload never set is expected to switch auto upload off.
        CloudAnalyticsConfigBean config = new CloudAnalyticsConfigBean();
        service.setConfig(config);
        assertFalse(MarketConfig.getInstance().isCloudOperationMaintenanceAutoUpload());
        config.setAutoUpload(true);
        service.setConfig(config);
        assertTrue(MarketConfig.getInstance().isCloudOperationMaintenanceAutoUpload());
    }

    @Test
    public void passportLoginFetchesATokenFromTheMarket() throws Exception {
        MarketConfig config = MarketConfig.getInstance();
        // The token must be unavailable at first, so that a pass shows the login itself fetched
        // it.
        assertFalse(config.isCloudOperationMaintenanceTokenAvailable());
        FinePassportManager.getInstance().login("ann");
        try {
            // The token arrives asynchronously after login, so this polls up to 100 times at 50
            // ms, about five seconds, before the assertion.
            for (int i = 0; i < 100 && !config.isCloudOperationMaintenanceTokenAvailable(); i++) {
                Thread.sleep(50);
            }
            assertTrue(config.isCloudOperationMaintenanceTokenAvailable());
            // Only a key the market server issued passes its signature check
            assertEquals("success", service.uploadCheck(last, last).get("status"));
        } finally {
            config.setBbsUsername(null);
        }
    }

    @Test
    public void verifyExportsPastMonthsAndTreasureBeanMergesThem() throws Exception {
        // Verifying a future month fails, while a range of past months succeeds.
        assertEquals("failed", service.verify(next, next).get("status"));
        assertEquals("success", service.verify(before, last).get("status"));
        CloudAnalyticsTreasureBean bean = service.getTreasureBean(before, last);
        assertEquals("treasures.zip", bean.getName());
        // With two months, the treasure bean is a merged zip holding one per-month zip plus
        // package.json.
        List<String> names = entries(new FileInputStream(file(bean.getPath())));
        // Entry names are sorted so the comparison does not depend on the order of entries in the
        // zip.
        Collections.sort(names);
        assertEquals(Arrays.asList("package.json", "treas" + month(dates[0]) + ".zip", "treas" + month(dates[1]) + ".zip"), names);
        // A single-month range gives that month's own zip name rather than the merged
        // treasures.zip.
        assertEquals("treas" + month(dates[1]) + ".zip", service.getTreasureBean(last, last).getName());
    }

    @Test
    public void uploadSendsUnlistedMonthsAndCheckListsThem() {
        assertEquals("failed", service.upload(next, next, false).get("status"));
        assertEquals("success", service.upload(before, last, false).get("status"));
        // After the two past months are uploaded, a check over before..next lists exactly those
        // months as a JSON array under existTime; the future month is absent.
        assertEquals("[\"" + month(dates[0]) + "\",\"" + month(dates[1]) + "\"]", service.uploadCheck(before, next).get("existTime").toString());
    }

    @Test
    public void unreachableMarketFailsCheckAndUpload() throws Exception {
        // Stopping the stub makes the market unreachable for the three calls below.
        server.stop();
        assertEquals("failed", service.uploadCheck(last, last).get("status"));
        assertEquals("Dec-Cloud_Operation_Maintenance_Market_Connected_Failed", service.upload(last, last, false).get("message"));
        // With no market, getExistTime gives null rather than an empty list.
        assertNull(service.getExistTime(last, last));
        // The restarted stub is stored back in the inherited field so the next tests talk to the
        // running server.
        server = MarketStubServer.start(0);
    }

    @Test
    public void pluginOperationsChangeTheInstalledPlugin() throws Exception {
        setting("host.plugins.installed", ID + ":Cloud:3.1.20240101");
        setting("host.plugins.store", ID + ":Cloud:3.1.20240301");
        // With null arguments, disabling is expected to deactivate the first plugin in the
        // installation list.
        service.pluginDisabled(null, null);
        assertFalse(PluginService.getInstance().getInstallationPluginList().get(0).isActive());
        setting("host.war.deploy", "true");
        // With war deploy on, updating from the store is refused with this error code.
        assertEquals("21300081", service.pluginUpdateFromStore(null, null).getErrorCode());
        setting("host.war.deploy", "false");
        // With war deploy off, the same call installs the store build.
        service.pluginUpdateFromStore(null, null);
        assertEquals("3.1.20240301", PluginUtils.getCurrentPluginVersion(ID));
        File zip = file("upload.zip");
        // Builds a minimal plugin package: one plugin.xml carrying this plugin's id and a newer
        // version, which the disk update below is expected to install.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("plugin.xml"));
            out.write(("<plugin><id>" + ID + "</id><name>C</name><version>3.2.20240401</version></plugin>").getBytes());
        }
        service.pluginUpdateFromDisk(null, null, zip.getPath());
        assertEquals("3.2.20240401", PluginUtils.getCurrentPluginVersion(ID));
    }
}
