// Stand-in for the host platform: detects the dialect of a live connection.
package com.fr.data.core.db.dialect;

import java.sql.Connection;
import java.sql.SQLException;

public class DialectFactory {

    public static Dialect generateDialect(Connection connection) throws SQLException {
        return new Dialect(connection.getMetaData().getDatabaseProductName());
    }
}
