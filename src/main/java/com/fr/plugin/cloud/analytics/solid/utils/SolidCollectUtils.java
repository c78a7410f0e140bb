/*
 * Derives the previous month's reporting window and the matching solid file name from a given
 * time, and counts cpt and frm templates under reportlets. Every date helper clones its input
 * first, because JDateTime setters change the object in place, so the caller's time stays
 * unchanged.
 */
package com.fr.plugin.cloud.analytics.solid.utils;

import com.fr.base.FRContext;
import com.fr.base.extension.FileExtension;
import com.fr.file.filetree.FileNode;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * sid 采集工具类
 */
public class SolidCollectUtils {
    private SolidCollectUtils() {

    }

    public static JDateTime calculateStartDate(JDateTime jDateTime) {
        // Example: 2019-08-27 becomes 2019-08-01, then 2019-07-01 at 00:00:00.000; the day is set
        // to 1 before going back a month, so the result is always a date that exists.
        return jDateTime.clone().setDay(1).subMonth(1).setTime(0, 0, 0, 0);
    }

    public static JDateTime calculateEndDate(JDateTime jDateTime) {
        // Example: 2019-08-14 gives 2019-08-01 at midnight, so together with calculateStartDate
        // the range spans the whole previous month.
        return jDateTime.clone().setDay(1).setTime(0, 0, 0, 0);
    }

    public static String getSolidFileYearMonth(JDateTime jDateTime) {
        return jDateTime.clone().subMonth(1).toString("YYYYMM");
    }

    public static String getFileName(JDateTime jDateTime) {
        // Example: 2019-08-11 gives solid201907.
        return "solid" + getSolidFileYearMonth(jDateTime);
    }

    public static JDateTime toDate(String fileName){
        return new JDateTime(fileName, "YYYYMM");
    }

    /**
     * 获取文件个数
     */
    public static int getFileCount() {
        // The true flag requests a recursive listing, so nested templates appear as their own
        // nodes and directories add zero.
        FileNode [] fileNodes = FRContext.getFileNodes().list("reportlets", new FileExtension[]{FileExtension.CPT, FileExtension.FRM}, true);
        int result = 0;
        for (FileNode fileNode : fileNodes) {
            result += calFileCount(fileNode);
        }
        return result;
    }

    private static int calFileCount(FileNode fileNode) {
        if (fileNode.isDirectory()) {
            // 递归列举已包含目录下的文件，目录本身不计数
            return 0;
        } else {
            return 1;
        }
    }
}
