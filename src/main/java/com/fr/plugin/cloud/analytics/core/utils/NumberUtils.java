package com.fr.plugin.cloud.analytics.core.utils;

import java.util.Locale;

/**
 * Formats figures for the collected messages.
 */
public class NumberUtils {

    /**
     * 保留两位小数，小数点固定为"."，如 25.0 为 "25.00"
     */
    public static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
