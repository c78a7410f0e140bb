// Stand-in for the host platform: file deletion.
package com.fr.general;

import com.fr.stable.CommonUtils;

import java.io.File;

public class CommonIOUtils {

    public static boolean deleteFile(File file) {
        return CommonUtils.deleteFile(file);
    }
}
