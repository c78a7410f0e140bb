// Stand-in for the host platform: a table data that queries a database connection.
package com.fr.base;

import com.fr.data.impl.Connection;

public interface TableDataConnection {

    Connection getDatabase();
}
