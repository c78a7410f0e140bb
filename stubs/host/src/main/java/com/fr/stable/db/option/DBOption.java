// Stand-in for the host platform: the settings of a database connection.
package com.fr.stable.db.option;

import java.util.Properties;

public class DBOption {

    public static final String DIALECT = "dialect";
    public static final String DRIVER = "connection.driver_class";
    public static final String URL = "connection.url";
    public static final String USERNAME = "connection.username";

    private final Properties properties = new Properties();

    public DBOption dialectClass(String dialectClass) {
        return addRawProperty(DIALECT, dialectClass);
    }

    public DBOption driverClass(String driverClass) {
        return addRawProperty(DRIVER, driverClass);
    }

    public DBOption url(String url) {
        return addRawProperty(URL, url);
    }

    public DBOption username(String username) {
        return addRawProperty(USERNAME, username);
    }

    public DBOption addRawProperty(String key, Object value) {
        properties.setProperty(key, String.valueOf(value));
        return this;
    }

    public Properties getProperties() {
        return properties;
    }
}
