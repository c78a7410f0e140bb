// Stand-in for the host platform: a database reached through plain JDBC.
package com.fr.stable.db;

import com.fr.stable.db.option.DBOption;
import com.fr.stable.db.session.DBSession;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DBContext implements DBProvider {

    private static final String CREATE_SQL = "CREATE_SQL";

    private final List<Class<?>> entityClasses = new ArrayList<Class<?>>();
    private Properties properties;
    /**
     * Held open from init to destroy, so an in-memory database lives as long as this context.
     */
    private Connection keeper;

    public static DBContext create() {
        return new DBContext();
    }

    public void addEntityClass(Class<?> entityClass) {
        entityClasses.add(entityClass);
    }

    /**
     * Opens the database and creates the table of every entity class that declares its DDL in a
     * static CREATE_SQL field.
     */
    public void init(DBOption option) throws Exception {
        properties = option.getProperties();
        keeper = connect();
        for (Class<?> entityClass : entityClasses) {
            for (Field field : entityClass.getFields()) {
                if (CREATE_SQL.equals(field.getName())) {
                    try (Statement statement = keeper.createStatement()) {
                        statement.execute((String) field.get(null));
                    }
                }
            }
        }
    }

    public Properties getDBProperties() {
        return properties;
    }

    @Override
    public DBSession openSession() throws Exception {
        return new DBSession(connect());
    }

    public void destroy() throws Exception {
        if (keeper != null) {
            keeper.close();
            keeper = null;
        }
    }

    /**
     * The driver is instantiated directly, so the class loader that sees this class also serves
     * the driver.
     */
    private Connection connect() throws Exception {
        Driver driver = (Driver) Class.forName(properties.getProperty(DBOption.DRIVER)).getDeclaredConstructor().newInstance();
        Properties info = new Properties();
        info.setProperty("user", properties.getProperty(DBOption.USERNAME, ""));
        return driver.connect(properties.getProperty(DBOption.URL), info);
    }
}
