package com.fr.plugin.cloud.analytics.solid.constant;

import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.stable.StableUtils;

/**
 * sid 采集常量
 */
public class SolidCollectConstants {

    /**
     * Folder of the monthly solid<yyyyMM>.json files, relative to the workspace.
     */
    public static final String FILE_PATH = StableUtils.pathJoin(CloudAnalyticsConstants.CLOUDS_PATH, "solid");

    private SolidCollectConstants() {
    }
}
