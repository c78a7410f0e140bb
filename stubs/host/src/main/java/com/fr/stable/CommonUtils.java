// Stand-in for the host platform: file deletion, number check and this server's signature.
package com.fr.stable;

import com.fr.general.CloudCenter;

import java.io.File;

public class CommonUtils {

    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean isNumber(String text) {
        return text != null && text.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }

    /**
     * The signature this server sends with requests to the cloud center, from setting host.signature.
     */
    public static String signature() {
        return CloudCenter.getInstance().acquireConf("host.signature", "");
    }
}
