// Stand-in for the host platform: a database session over one JDBC connection.
package com.fr.stable.db.session;

import com.fr.third.org.hibernate.jdbc.Work;

import java.sql.Connection;
import java.sql.SQLException;

public class DBSession {

    private final Connection connection;

    public DBSession(Connection connection) {
        this.connection = connection;
    }

    public void doWork(Work work) throws SQLException {
        work.execute(connection);
    }

    public void closeSession() throws SQLException {
        connection.close();
    }
}
