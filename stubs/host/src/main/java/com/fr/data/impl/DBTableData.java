// Stand-in for the host platform: a template's database query table data.
package com.fr.data.impl;

import com.fr.base.TableDataConnection;

public class DBTableData implements TableDataConnection {

    private final Connection database;

    public DBTableData(Connection database) {
        this.database = database;
    }

    @Override
    public Connection getDatabase() {
        return database;
    }
}
