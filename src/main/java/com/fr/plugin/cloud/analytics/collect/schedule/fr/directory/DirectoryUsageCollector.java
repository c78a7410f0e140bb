/*
 * Builds a map of four directory usage figures (the home page count and the template counts for
 * PC, pad and phone terminals), loading them on the first call to getDirectoryUsage. initData
 * hands four anonymous AbstractAnalysisData entries to the inherited append method. Each entry has
 * a key constant, a value read from EntryService and a default of -1.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.directory;

import com.fr.decision.webservice.v10.entry.EntryService;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisData;
import com.fr.plugin.cloud.analytics.collect.schedule.AnalysisDataCollector;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DirectoryUsageCollector extends AnalysisDataCollector {
    /**
     * 获取失败时的默认值
     */
    private static final long ERROR_NUM = -1L;

    /**
     * 主页使用数量
     */
    private static final String HOMEPAGE_NUM = "homepageNum";

    /**
     * PC
     */
    private static final String PC_TEMPLATE_NUM = "pcTemplateNum";

    /**
     * Pad
     */
    private static final String PAD_TEMPLATE_NUM = "padTemplateNum";

    /**
     * Phone
     */
    private static final String PHONE_TEMPLATE_NUM = "phoneTemplateNum";

    /**
     * Starts empty and is filled in place by initData, so it is the only state shared between the
     * getter and the loader.
     */
    private Map<String, Object> directoryUsage = new HashMap<>();


    public Map<String, Object> getDirectoryUsage() {
        // Emptiness is the only "not loaded" marker: if a load leaves the map empty, the next call
        // runs initData again.
        if (directoryUsage.isEmpty()) {
            initData();
        }
        // Callers get a read-only view of the live map. Entries added here later would show
        // through it.
        return Collections.unmodifiableMap(directoryUsage);
    }

    /**
     * Adds four entries in a fixed order: home page, PC, pad and phone. Each entry's value() may
     * throw, and defaultValue() supplies ERROR_NUM alongside it.
     */
    private void initData() {
        append(directoryUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return HOMEPAGE_NUM;
            }

            @Override
            public Object value() throws Exception {
                return EntryService.getInstance().getHomePageNums();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        append(directoryUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return PC_TEMPLATE_NUM;
            }

            @Override
            public Object value() throws Exception {
                // Only the second argument differs between the three terminal calls: 1 here, 2 for
                // pad and 4 for phone. The first argument, 102, is the same in all three.
                int pc = 1;
                return EntryService.getInstance().getTerminalNums(102, pc);
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        append(directoryUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return PAD_TEMPLATE_NUM;
            }

            @Override
            public Object value() throws Exception {
                int pad = 2;
                return EntryService.getInstance().getTerminalNums(102, pad);
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        append(directoryUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return PHONE_TEMPLATE_NUM;
            }

            @Override
            public Object value() throws Exception {
                int phone = 4;
                return EntryService.getInstance().getTerminalNums(102, phone);
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
    }
}
