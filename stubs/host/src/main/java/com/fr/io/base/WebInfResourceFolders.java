// Stand-in for the host platform: registers a resource folder of the workspace, creating it.
package com.fr.io.base;

import com.fr.io.utils.ResourceIOUtils;

public class WebInfResourceFolders {

    public static void add(String folder) {
        ResourceIOUtils.createDirectory(folder);
    }
}
