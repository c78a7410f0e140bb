// Stand-in for the host platform: the file repositories by kind; the FTP one exists when setting host.ftp.passive is set.
package com.fr.io.context;

import com.fr.ftp.config.FTPConfig;
import com.fr.general.CloudCenter;

public class ResourceModuleContext {

    private static final String FTP = "FTP";
    private static final String FTP_REPO_NAME = "DECISION_FTP";

    public static Factory getFactory(String identity) {
        return new Factory(identity);
    }

    public static class Factory {

        private final String identity;

        Factory(String identity) {
            this.identity = identity;
        }

        public ConfigManager getConfigManager() {
            return new ConfigManager(identity);
        }
    }

    public static class ConfigManager {

        private final String identity;

        ConfigManager(String identity) {
            this.identity = identity;
        }

        /**
         * The settings of the repository of that name, or null when there is none.
         */
        public Object getConfig(String name) {
            String passive = CloudCenter.getInstance().acquireConf("host.ftp.passive", "").trim();
            if (FTP.equals(identity) && FTP_REPO_NAME.equals(name) && !passive.isEmpty()) {
                return new FTPConfig(Boolean.parseBoolean(passive));
            }
            return null;
        }
    }
}
