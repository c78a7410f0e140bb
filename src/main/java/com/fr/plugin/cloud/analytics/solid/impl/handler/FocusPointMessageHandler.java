/*
 * Counts FocusPoint records per id, keeping only ids that start with function_, and returns a map
 * from id to a Long count. A null list yields an empty map.
 */
package com.fr.plugin.cloud.analytics.solid.impl.handler;

import com.fr.intelli.record.FocusPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能点埋点
 */
public class FocusPointMessageHandler extends AbstractMessageHandler<FocusPoint, Map<String, Object>> {
    /**
     * 处理消息
     * @param list 消息
     * @return 消息结果
     */
    @Override
    public Map<String, Object> handler(List<FocusPoint> list) {
        if (list == null) {
            return new HashMap<String, Object>();
        }
        return filterById(list);
    }

    private Map<String, Object> filterById(List<FocusPoint> list) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (FocusPoint fp : list) {
            String id = fp.getId();
            // 过滤掉非功能点的ID
            if(!id.startsWith("function_")){
                continue;
            }
            // 统计各功能点的累加值
            if(map.get(id) != null) {
                // Values are only ever stored as Long, so this cast holds; for example, three
                // records with the same id end at 3L.
                long count = (Long)map.get(id);
                map.put(id, count + 1);
            } else {
                map.put(id, 1L);
            }
        }
        return map;
    }
}
