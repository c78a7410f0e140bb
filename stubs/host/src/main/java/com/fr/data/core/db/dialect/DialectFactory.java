// Stand-in for the host platform: the dialect of a live connection; the stand-in's in-memory Quartz needs none.
package com.fr.data.core.db.dialect;

import java.sql.Connection;

public class DialectFactory {

    public static Dialect generateDialect(Connection connection) {
        return new Dialect();
    }
}
