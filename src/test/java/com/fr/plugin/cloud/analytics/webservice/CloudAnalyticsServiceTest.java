package com.fr.plugin.cloud.analytics.webservice;

import com.fr.config.MarketConfig;
import com.fr.decision.webservice.v10.plugin.PluginService;
import com.fr.general.CloudCenter;
import com.fr.plugin.cloud.analytics.core.MarketEnv;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsConfigBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTreasureBean;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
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
    private final JDateTime now = new JDateTime();
    private final CloudAnalyticsTimeBean last = bean(now.clone().subMonth(1));
    private final CloudAnalyticsTimeBean before = bean(now.clone().subMonth(2));
    private final CloudAnalyticsTimeBean next = bean(now.clone().addMonth(1));

    private static CloudAnalyticsTimeBean bean(JDateTime date) {
        return new CloudAnalyticsTimeBean(date.getYear(), date.getMonth());
    }

    @Test
    public void infoFetchesTokenAndAppNameAndRemindsOnce() throws Exception {
        setting("host.market.server.app.name", "Sales BI");
        setting("host.plugins.installed", ID + ":Cloud:3.1.20240101");
        setting("host.plugins.store", ID + ":Cloud:3.1.20240301");
        setting("host.update.auto.plugins", "true");
        Map<String, Object> info = service.getInfo("ann");
        assertEquals("Sales BI", info.get("applicationName"));
        assertEquals(Arrays.asList(true, false, true, true), Arrays.asList(info.get("online"), info.get("isLatestVersion"), info.get("autoUpdate"), info.get("showEmailSettingToast")));
        assertTrue(MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable());
        service.disabledEmailDialog("ann");
        info = service.getInfo("ann");
        assertEquals(Arrays.asList(false, false), Arrays.asList(info.get("showEmailSettingToast"), info.get("showEmailSettingDialog")));
        service.setEmail("ops@example.com");
        assertEquals("ops@example.com", service.getEmail().get("email"));
        service.setEmail("");
    }

    @Test
    public void setConfigStoresAutoUpload() {
        CloudAnalyticsConfigBean bean = new CloudAnalyticsConfigBean();
        service.setConfig(bean);
        assertFalse(MarketConfig.getInstance().isCloudOperationMaintenanceAutoUpload());
        bean.setAutoUpload(true);
        service.setConfig(bean);
        assertTrue(MarketConfig.getInstance().isCloudOperationMaintenanceAutoUpload());
    }

    @Test
    public void verifyExportsPastMonthsAndRefusesFuture() {
        assertEquals("failed", service.verify(next, next).get("status"));
        assertEquals("success", service.verify(before, last).get("status"));
        assertTrue(file("treasures/treas" + month(now.clone().subMonth(2))).isDirectory());
        assertTrue(file("treasures/treas" + month(now.clone().subMonth(1)) + "/package.json").isFile());
    }

    @Test
    public void treasureBeanMergesTheMonthsAsked() throws Exception {
        service.verify(before, last);
        CloudAnalyticsTreasureBean bean = service.getTreasureBean(before, last);
        assertEquals("treasures.zip", bean.getName());
        assertEquals(Arrays.asList("package.json", "treas" + month(now.clone().subMonth(2)) + ".zip", "treas" + month(now.clone().subMonth(1)) + ".zip"),
                sorted(entries(new FileInputStream(file(bean.getPath())))));
        assertEquals("treas" + month(now.clone().subMonth(1)) + ".zip", service.getTreasureBean(last, last).getName());
    }

    private static java.util.List<String> sorted(java.util.List<String> list) {
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void uploadSendsUnlistedMonthsAndCheckListsThem() {
        assertEquals("failed", service.upload(next, next, false).get("status"));
        assertEquals("success", service.upload(before, last, false).get("status"));
        Map<String, Object> check = service.uploadCheck(before, next);
        assertEquals("[\"" + month(now.clone().subMonth(2)) + "\",\"" + month(now.clone().subMonth(1)) + "\"]", check.get("existTime").toString());
    }

    @Test
    public void unreachableMarketFailsCheckAndUpload() throws Exception {
        server.stop();
        assertEquals("failed", service.uploadCheck(last, last).get("status"));
        assertEquals("Dec-Cloud_Operation_Maintenance_Market_Connected_Failed", service.upload(last, last, false).get("message"));
        assertNull(service.getExistTime(last, last));
        server = com.fr.stub.market.MarketStubServer.start(0);
    }

    @Test
    public void pluginOperationsChangeTheInstalledPlugin() throws Exception {
        setting("host.plugins.installed", ID + ":Cloud:3.1.20240101");
        setting("host.plugins.store", ID + ":Cloud:3.1.20240301");
        service.pluginDisabled(null, null);
        assertFalse(PluginService.getInstance().getInstallationPluginList().get(0).isActive());
        setting("host.war.deploy", "true");
        assertEquals("21300081", service.pluginUpdateFromStore(null, null).getErrorCode());
        setting("host.war.deploy", "false");
        service.pluginUpdateFromStore(null, null);
        assertEquals("3.1.20240301", PluginUtils.getCurrentPluginVersion(ID));
        File zip = file("upload.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("plugin.xml"));
            out.write(("<plugin><id>" + ID + "</id><name>Cloud</name><version>3.2.20240401</version></plugin>").getBytes());
        }
        assertNull(service.pluginUpdateFromDisk(null, null, zip.getPath()).getErrorCode());
        assertEquals("3.2.20240401", PluginUtils.getCurrentPluginVersion(ID));
    }
}
