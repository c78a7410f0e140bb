/*
 * Singleton that stores collected solid statistics as URL-encoded JSON files under
 * SolidCollectConstants.FILE_PATH, one file per date-derived name, and reads them back.
 * save(JDateTime) collects the data through SolidExporter, writes it, logs the time taken and
 * restarts the registered solid executor. Manual saves first pass accessible(), which uses the
 * shared static lastCallSaveTimestamp to allow at most one call per hour. Before each write, the
 * whole directory is deleted if its files total 1 GiB or more. getSolidContent decodes every .json
 * file into one JSONArray.
 */
package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.general.IOUtils;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.solid.constant.SolidCollectConstants;
import com.fr.plugin.cloud.analytics.solid.utils.SolidCollectUtils;
import com.fr.stable.StableUtils;
import com.fr.third.jodd.datetime.JDateTime;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SolidFileStorage implements FineFileStorage<JSONObject> {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private volatile static SolidFileStorage instance = null;

    /**
     * Starts at -1, so the first manual call always passes the one-hour check.
     */
    private static volatile long lastCallSaveTimestamp = -1;

    private static final String FILE_EXTENSION = ".json";

    private SolidFileStorage() {
    }

    public static SolidFileStorage getInstance() {
        if (instance == null) {
            synchronized (SolidFileStorage.class) {
                if (instance == null) {
                    instance = new SolidFileStorage();
                }
            }
        }
        return instance;
    }

    /**
     * 访问频率控制，不能1小时内连续调用2次及以上
     */
    private boolean accessible() throws Exception {
        // Either records the timestamp and returns true, or throws. The timestamp is stored before
        // the save runs, so a save that then fails still uses up the hour. Callers get the
        // exception rather than a false return.
        long now = System.currentTimeMillis();
        if (isTimeIntervalSatisfied(now)) {
            lastCallSaveTimestamp = now;
            return true;
        } else {
            throw new Exception("solid manual api can be called again at least an hour later...");
        }
    }

    /**
     * 判断时间间隔是否满足一小时
     */
    public boolean isTimeIntervalSatisfied(long now) {
        // With the last call at 0, now = 3,599,999 gives false and now = 3,600,000 gives true.
        return now - lastCallSaveTimestamp >= 3600000L;
    }


    /**
     * 保存至文件
     */
    @Override
    public void save(final JSONObject json, JDateTime targetDateTime) {
        writeFile(json, targetDateTime);
    }


    /**
     * 收集统计数据并保存为文件
     */
    @Override
    public void save(JDateTime jDateTime) {
        MetricRegistry.getMetric().submit(ProcessLog.build("cloud analytics start to save solid information..."));
        long start = System.currentTimeMillis();
        // SolidExporter builds the JSON for the date. The two-argument save then writes it through
        // writeFile.
        save(SolidExporter.getInstance().getFileStorage(jDateTime), jDateTime);
        long end = System.currentTimeMillis();
        MetricRegistry.getMetric().submit(ProcessLog.build("cloud analytics finished save the solid file, consume {} ms", end - start));
        // The executor is restarted only after the file write has returned.
        SolidRecordManager.getRegisteredExecutor().restart();

    }


    /**
     * 手动保存
     */
    @Override
    public void saveByManual(JDateTime jDateTime) throws Exception {
        if (!accessible()) {
            return;
        }
        save(jDateTime);
    }


    /**
     * 手动保存
     */
    @Override
    public void saveByManual(String targetDateStr) throws Exception {
        if (!accessible()) {
            return;
        }
        save(SolidCollectUtils.toDate(targetDateStr));
    }

    /**
     * 删除所有历史数据文件
     */
    @Override
    public void delete() {
        // Deletes the whole storage directory, so every dated file is removed at once.
        ResourceIOUtils.delete(SolidCollectConstants.FILE_PATH);
    }

    /**
     * 读取历史所有文件汇总为一个数组
     */
    @Override
    public JSONArray getSolidContent(String filePath) {
        JSONArray result = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        if (ResourceIOUtils.exist(filePath)) {
            String[] solidFiles = ResourceIOUtils.list(filePath);
            if (solidFiles != null) {
                for (String fileName : solidFiles) {
                    // Files without the .json extension are skipped. The array follows the order
                    // returned by ResourceIOUtils.list.
                    if (fileName.endsWith(FILE_EXTENSION)) {
                        String jsonStr = jsonTransformFromFile(fileName);
                        result.put((JSONObject) JSONFactory.createJSON(JSON.OBJECT, jsonStr));
                    }
                }
            }
        }
        return result;
    }

    private static String jsonTransformFromFile(String solidFilePath) {
        InputStream ins = null;
        try {
            ins = ResourceIOUtils.read(StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, solidFilePath));
            String originStr = IOUtils.inputStream2String(ins);
            // Reverses the URLEncoder.encode applied in writeFile.
            return URLDecoder.decode(originStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            return null;
        } finally {
            if (null != ins) {
                try {
                    ins.close();
                } catch (IOException e) {
                    FineLoggerFactory.getLogger().warn(e.getMessage(), e);
                }
            }
        }
    }

    public void writeFile(JSONObject json, JDateTime jDateTime) {
        // Size is checked before this write, so the new file is not counted. Cleaning removes the
        // entire directory, not just the older files.
        boolean needClean = checkFileSize();
        if (needClean) {
            ResourceIOUtils.delete(SolidCollectConstants.FILE_PATH);
        }
        try {
            // Any write or encoding failure is only logged, so save and its callers do not see it.
            ResourceIOUtils.write(StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, getFilePath(jDateTime)), URLEncoder.encode(json.toString(), "UTF-8"));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    // 文件总大小达到1G时需要清理
    private boolean checkFileSize() {
        FineFileEntry[] entries = ResourceIOUtils.listEntry(SolidCollectConstants.FILE_PATH);
        long fileSize = 0L;
        for (FineFileEntry fineFileEntry : entries) {
            fileSize += fineFileEntry.getSize();
        }
        // 1073741824 bytes is 1024 × 1024 × 1024, which is 1 GiB.
        return fileSize >= 1073741824L;
    }

    /**
     * 判断当前的文件存在，否则写入一份文件
     */
    public void check(JDateTime jDateTime) {
        // Builds the same name as getFilePath, so this check finds exactly the file that writeFile
        // would write for that date.
        if (!ResourceIOUtils.exist(StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, SolidCollectUtils.getFileName(jDateTime) + FILE_EXTENSION))) {
            save(jDateTime);
        }
    }


    private String getFilePath(JDateTime jDateTime) {
        return StableUtils.pathJoin(SolidCollectUtils.getFileName(jDateTime) + FILE_EXTENSION);
    }
}
