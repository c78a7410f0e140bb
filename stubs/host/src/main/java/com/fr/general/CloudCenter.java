// Stand-in for the host platform: cloud settings, read from the workspace's settings.properties at every call.
package com.fr.general;

import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

public class CloudCenter {

    public static final String SETTINGS_FILE = "settings.properties";

    private static final CloudCenter INSTANCE = new CloudCenter();

    public static CloudCenter getInstance() {
        return INSTANCE;
    }

    public String acquireConf(String key, String defaultValue) {
        File file = new File(WorkContext.getWorkspaceRoot(), SETTINGS_FILE);
        if (file.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(file.toPath())) {
                properties.load(in);
            } catch (Exception e) {
                return defaultValue;
            }
            return properties.getProperty(key, defaultValue);
        }
        return defaultValue;
    }
}
