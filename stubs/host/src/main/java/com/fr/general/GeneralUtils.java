// Stand-in for the host platform: the build number of this server (setting host.build).
package com.fr.general;

public class GeneralUtils {

    public static String readBuildNO() {
        return CloudCenter.getInstance().acquireConf("host.build", "");
    }
}
