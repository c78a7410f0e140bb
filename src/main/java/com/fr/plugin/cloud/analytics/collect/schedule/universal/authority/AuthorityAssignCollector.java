/*
 * Reads the authority count from the authority service and exposes it under one key as a read-only
 * map. The map is filled lazily on first read through the inherited append helper and reused
 * afterwards.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority;

import com.fr.decision.webservice.v10.authority.AuthorityService;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisData;
import com.fr.plugin.cloud.analytics.collect.schedule.AnalysisDataCollector;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 收集权限分配的相关信息
 **/
public class AuthorityAssignCollector extends AnalysisDataCollector {
    private Map<String, Object> authorityAssign = new HashMap<>();

    private static final long ERROR_NUM = -1L;

    private static final String FINE_AUTHORITY_NUM = "fineAuthorityNum";

    /**
     * The map is filled only while it is empty, so an empty fill is retried on the next call. The
     * returned view is unmodifiable but shares the backing map.
     */
    public Map<String, Object> getAuthorityAssign() {
        if (authorityAssign.isEmpty()) {
            initData();
        }
        return Collections.unmodifiableMap(authorityAssign);
    }

    private void initData(){
        append(authorityAssign, new AbstractAnalysisData() {
            @Override
            public String key() {
                return FINE_AUTHORITY_NUM;
            }

            @Override
            public Object value() throws Exception {
                return AuthorityService.getInstance().getAuthorityNums();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
    }
}
