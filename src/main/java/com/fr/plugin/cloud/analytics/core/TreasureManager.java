/*
 * Gathers the monthly entries stored under the treasures resource directory, stages copies of them
 * in a temporary clouds data directory, and packs them into one zip archive that is uploaded to
 * cloud storage and reported to the market. upload drives the flow: it builds a month key, calls
 * merge with a filter that keeps names containing that key, streams the returned archive to a
 * signed URL, and then submits a request whose version comes from readPackageVersion. merge always
 * empties the temporary directory first, so each run starts from a clean staging area. All calls
 * go through one lazily created shared instance.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.AnalysisFileFilter;
import com.fr.base.top.MarketApiClient;
import com.fr.base.top.exception.ApiException;
import com.fr.config.MarketConfig;
import com.fr.general.IOUtils;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.request.CloudAnalysisSubmitRequest;
import com.fr.plugin.cloud.analytics.core.utils.CloudCenterUtils;
import com.fr.plugin.cloud.analytics.core.utils.JDatetimeUtils;
import com.fr.plugin.cloud.analytics.core.utils.Zip4jUtils;
import com.fr.plugin.cloud.analytics.webservice.CloudAnalyticsService;
import com.fr.stable.CommonUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 云分析 treas 包管理器，负责 treas 包的上传，合并管理
 *
 */
public class TreasureManager {

    private static final String FILE_NAME = "treas";
    private static final String TREASURES_PATH = "treasures";
    private static final String PACKAGE_FILE = "package.json";
    private static final String CLOUDS_PATH = CloudAnalyticsConstants.CLOUDS_PATH;
    private static final String TEMP_DATA = "data";
    private static final String ZIP_SUFFIX = CloudAnalyticsConstants.ZIP_SUFFIX;
    private static final String MULTI_MONTH = "multi_month";
    private static final String ANALYZE = "analyze";
    private static final String SLASH = "/";
    /**
     * Volatile so that the double-checked lock in getInstance never gives another thread a
     * reference to a partly constructed instance.
     */
    private static volatile TreasureManager INSTANCE = null;

    private TreasureManager() {
    }

    public static TreasureManager getInstance() {
        // 双重检锁
        if (INSTANCE == null) {
            synchronized (TreasureManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TreasureManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 合并所有的 treas 包(其中跳过不符合 filter 的)
     *
     * @return 合并后文件 path
     */
    public String merge(AnalysisFileFilter filter) {
        MetricRegistry.getMetric().submit(ProcessLog.build("Merge cloud analysis file"));
        // The whole temp data directory is deleted before any copy below, so files left by an
        // earlier merge cannot end up in the new archive.
        TreasureManager.getInstance().clearTempDir();
        List<String> supportList = new ArrayList<String>();
        // The filter is applied here to the top-level names and again below to the children of
        // each directory entry, so a child file is copied only when its own name also passes.
        for (FineFileEntry fineFileEntry : ResourceIOUtils.listEntry(TREASURES_PATH)) {
            if (filter.accept(fineFileEntry.getName())) {
                supportList.add(fineFileEntry.getName());
            }
        }
        // With no matching entry nothing is staged and the empty string is returned, which upload
        // treats as nothing to send.
        if (supportList.isEmpty()) {
            return StringUtils.EMPTY;
        }
        // Entries are mirrored by name under clouds/data/treasures, and singleFileName, the
        // default result, is a zip with that directory's name placed beside it.
        String tempPath = StableUtils.pathJoin(new String[]{CLOUDS_PATH, TEMP_DATA, TREASURES_PATH});
        String singleFileName = tempPath + ZIP_SUFFIX;
        for (String str : supportList) {
            String start = StableUtils.pathJoin(new String[]{TREASURES_PATH, str});
            String end = StableUtils.pathJoin(new String[]{tempPath, str});
            // A directory entry is rebuilt in the staging area from its accepted zip files plus
            // its package.json and packed into its own zip named after the entry; the unpacked
            // copy is then deleted, so only the zip remains.
            if (ResourceIOUtils.isDirectory(start)) {
                for (FineFileEntry fineFileEntry : ResourceIOUtils.listEntry(start)) {
                    if (filter.accept(fineFileEntry.getName())) {
                        if (fineFileEntry.getName().endsWith(ZIP_SUFFIX)) {
                            String sourceName = StableUtils.pathJoin(new String[]{start, fineFileEntry.getName()});
                            String targetName = StableUtils.pathJoin(new String[]{end, fineFileEntry.getName()});
                            TreasureManager.getInstance().transfer(sourceName, targetName);
                        }
                    }
                }
                // package.json is copied without the filter check; transfer skips it if it is
                // absent, so a directory without one is still zipped.
                String sourceName = StableUtils.pathJoin(new String[]{start, PACKAGE_FILE});
                String targetName = StableUtils.pathJoin(new String[]{end, PACKAGE_FILE});
                TreasureManager.getInstance().transfer(sourceName, targetName);
                String zipName = end + ZIP_SUFFIX;
                Zip4jUtils.zip(ResourceIOUtils.getRealPath(end), ResourceIOUtils.getRealPath(zipName));
                CommonUtils.deleteFile(new File(ResourceIOUtils.getRealPath(end)));
            } else if (ResourceIOUtils.exist(start)) {
                // A plain file entry is copied unchanged.
                TreasureManager.getInstance().transfer(start, end);
            }
        }
        // A single match needs no outer archive, and the result points straight at that entry's
        // staged zip. A directory entry was zipped to its name plus the suffix, and a file entry
        // already ending in the suffix was copied under its own name, so the suffix is appended
        // only when it is missing.
        if (supportList.size() == 1) {
            String fileName = supportList.get(0);
            fileName = fileName.endsWith(ZIP_SUFFIX) ? fileName : fileName + ZIP_SUFFIX;
            singleFileName = StableUtils.pathJoin(new String[]{tempPath, fileName});
        } else {
            // Several matches get a combined package.json that lists their month keys. It is
            // written into the staging directory before that directory, with every per-entry zip,
            // is packed into singleFileName.
            TreasureManager.getInstance().savePackageInfo(supportList);
            Zip4jUtils.zip(ResourceIOUtils.getRealPath(tempPath), ResourceIOUtils.getRealPath(singleFileName));
        }
        return singleFileName;
    }

    /**
     * Copies only existing regular files. A missing source or a directory is skipped silently and
     * nothing is written at target.
     */
    private void transfer(String source, String target) {
        if (ResourceIOUtils.exist(source) && !ResourceIOUtils.isDirectory(source)) {
            ResourceIOUtils.write(target, ResourceIOUtils.read(source));
            MetricRegistry.getMetric().submit(ProcessLog.build("Transfer file successfully: " + target));
        }
    }

    /**
     * Builds the package.json for a combined archive: the app name and id from MarketConfig, a
     * "time" array of month keys, version "3.1" and type multi_month.
     */
    private void savePackageInfo(List<String> supportList) {
        String packagePath = StableUtils.pathJoin(new String[]{CLOUDS_PATH, TEMP_DATA, TREASURES_PATH, PACKAGE_FILE});
        JSONObject packageInfo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        packageInfo.put("appName", MarketConfig.getInstance().getCloudOperationMaintenanceAppName());
        packageInfo.put("appId", MarketConfig.getInstance().getCloudOperationMaintenanceId());
        JSONArray time = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        for (String str : supportList) {
            // The key is the entry name with the file-name prefix and the zip suffix removed. A
            // directory named prefix plus key and a file named prefix plus key plus suffix both
            // give the same key, and the contains check keeps it only once.
            String month = str.replaceAll(FILE_NAME, StringUtils.EMPTY).replaceAll(ZIP_SUFFIX, StringUtils.EMPTY);
            if (!time.contains(month)) {
                time.add(month);
            }
        }
        packageInfo.put("time", time);
        packageInfo.put("version", "3.1");
        packageInfo.put("type", MULTI_MONTH);
        ResourceIOUtils.write(packagePath, packageInfo.toString());
    }

    private void clearTempDir() {
        String tempPath = StableUtils.pathJoin(new String[]{CLOUDS_PATH, TEMP_DATA});
        String realTempPath = ResourceIOUtils.getRealPath(tempPath);
        File tempFile = new File(realTempPath);
        if (tempFile.isDirectory()) {
            CommonUtils.deleteFile(tempFile);
        }
        MetricRegistry.getMetric().submit(ProcessLog.build("Clear temp directory"));
    }

    /**
     * Reads the version from package.json inside the month directory treasures/<prefix><month>. A
     * missing "version" key gives "3.1", and any failure reading or parsing the file is logged and
     * also gives "3.1", so upload always gets a version.
     */
    private String readPackageVersion(String currentMonth) {
        String file = StableUtils.pathJoin(new String[]{TREASURES_PATH, FILE_NAME + currentMonth, PACKAGE_FILE});
        try {
            JSONObject json = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, IOUtils.inputStream2String(ResourceIOUtils.read(file)));
            return json.optString("version", "3.1");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "3.1";
        }
    }

    /**
     * Merges the month, uploads it to cloud storage, then reports it to the market. Only
     * ApiException and the IOException of closing the archive are caught here.
     */
    public void upload(int year, int month) {
        MetricRegistry.getMetric().submit(ProcessLog.build("Start auto upload"));
        try {
            // 1. 连接市场
            MarketApiClient client = CloudAnalyticsService.getInstance().getClient();
            if (client == null) {
                MetricRegistry.getMetric().submit(ProcessLog.build("Connected to market failed"));
                return;
            }
            // 2. 上传到云存储
            String currentMonth = year + String.format("%02d", month);
            // The remote object path is analyze/<app key>/<app id>/<prefix><month key><zip
            // suffix>, and it is also sent to the market in the callback.
            String rootPath = ANALYZE + SLASH + MarketConfig.getInstance().getCloudOperationMaintenanceAppKey()
                    + SLASH + MarketConfig.getInstance().getCloudOperationMaintenanceId() + SLASH + FILE_NAME + currentMonth + ZIP_SUFFIX;
            String zipName = TreasureManager.getInstance().merge(new AnalysisFileFilter() {
                @Override
                public boolean accept(String file) {
                    return file.contains(currentMonth);
                }
            });
            // An empty result means no entry matched the month, and the method returns without
            // logging a failure.
            if (StringUtils.isEmpty(zipName)) {
                return;
            }
            // try-with-resources closes the archive stream on every exit, including the early
            // returns, and an IOException from closing is caught below.
            try (InputStream inputStream = ResourceIOUtils.read(zipName)) {
                if (inputStream == null) {
                    return;
                }
                String url = CloudCenterUtils.generateSignedUploadUrl(rootPath);
                if (StringUtils.isEmpty(url)) {
                    MetricRegistry.getMetric().submit(ProcessLog.build("Connected to cloud center failed"));
                    return;
                }
                if (!CloudCenterUtils.uploadFile(inputStream, url)) {
                    MetricRegistry.getMetric().submit(ProcessLog.build("Auto upload failed"));
                    return;
                }
            }
            // The count and version are computed only after a successful upload, so any early
            // return above skips the market report entirely.
            int treasCount = JDatetimeUtils.getDayCount(year, month);
            String version = TreasureManager.getInstance().readPackageVersion(currentMonth);
            // 3. 回调
            client.execute(new CloudAnalysisSubmitRequest()
                    .setAppId(MarketConfig.getInstance().getCloudOperationMaintenanceId())
                    .setAppName(MarketConfig.getInstance().getCloudOperationMaintenanceAppName())
                    .setTime(currentMonth)
                    .setPath(rootPath)
                    .setTreasCount(String.valueOf(treasCount))
                    .setVersion(version)
                    .setPlatformEmail(CloudAnalyticsConfig.getInstance().getEmail()));
            MetricRegistry.getMetric().submit(ProcessLog.build("Auto upload successfully"));
        } catch (ApiException | IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            MetricRegistry.getMetric().submit(ProcessLog.build("Error happened when auto upload: " + e.getMessage()));
        }
    }
}
