package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.log.FineLoggerFactory;
import com.fr.zip4j.core.ZipFile;
import com.fr.zip4j.exception.ZipException;
import com.fr.zip4j.model.ZipParameters;
import com.fr.zip4j.util.Zip4jConstants;

import java.io.File;

/**
 * Packs a folder with zip4j. The entries are the folder's contents, without the folder itself.
 */
public class Zip4jUtils {

    /**
     * 压缩文件夹，已存在的目标文件会被替换；失败只记录日志
     *
     * @param srcRealPath  待压缩的文件夹
     * @param destRealPath 压缩包路径
     */
    public static void zip(String srcRealPath, String destRealPath) {
        try {
            File dest = new File(destRealPath);
            // zip4j adds to an existing archive, so an old one would keep its stale entries
            if (dest.exists() && !dest.delete()) {
                FineLoggerFactory.getLogger().error("Can not replace " + destRealPath);
                return;
            }
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            parameters.setIncludeRootFolder(false);
            new ZipFile(dest).addFolder(srcRealPath, parameters);
        } catch (ZipException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
