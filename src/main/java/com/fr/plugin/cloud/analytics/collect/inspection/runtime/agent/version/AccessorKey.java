/*
 * Static helpers that build and split keys of the form pluginId#target, and that turn a target
 * class string into a package-like name.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

import java.util.regex.Pattern;

public final class AccessorKey {
    private static final Pattern KEY_PATTERN = Pattern.compile("[#-]");
    private static final Pattern KEY_PATTERN_EMPTY = Pattern.compile("[\\s]");
    private static final String KEY_SPLIT = "#";

    private AccessorKey() {
    }

    public static String createKey(String pluginId, String target) {
        return pluginId + KEY_SPLIT + target;
    }
    /**
     * 不对target做处理
     */
    public static String createKeyIndex(String pluginId, String target) {
        return pluginId + KEY_SPLIT + target;
    }

    /**
     *  不包含空格，更加合法的包名
     */
    public static String createValidPackageName(String targetClass) {
        // Each '#' or '-' becomes '.', then all whitespace is removed; "plugin-a#com.x Y" becomes
        // "plugin.a.com.xY".
        return  KEY_PATTERN_EMPTY.matcher(KEY_PATTERN.matcher(targetClass).replaceAll("."))
                .replaceAll("");
    }

    public static String getTypeKey(String key) {
        int index = key.indexOf(KEY_SPLIT);
        // Takes the part before the first '#', or the whole key when there is none; "p1#com.A"
        // gives "p1".
        return index != -1 ? key.substring(0, index) : key;
    }
}
