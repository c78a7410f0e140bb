package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.json.JSONArray;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * Storage of the monthly solid records. A file holds the month before the date it is saved for.
 */
public interface FineFileStorage<T> {

    /**
     * 保存已收集的数据
     */
    void save(T content, JDateTime targetDateTime);

    /**
     * 收集并保存
     */
    void save(JDateTime targetDateTime);

    /**
     * 手动收集并保存
     */
    void saveByManual(JDateTime targetDateTime) throws Exception;

    /**
     * 手动收集并保存，日期格式 YYYYMM
     */
    void saveByManual(String targetDateStr) throws Exception;

    /**
     * 删除所有文件
     */
    void delete();

    /**
     * 读取目录下所有文件
     */
    JSONArray getSolidContent(String filePath);
}
