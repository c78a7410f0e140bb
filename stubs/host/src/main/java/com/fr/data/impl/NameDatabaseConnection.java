// Stand-in for the host platform: a connection that names one of the server's data connections.
package com.fr.data.impl;

import com.fr.stable.NameReference;

public class NameDatabaseConnection implements Connection, NameReference {

    private final String name;

    public NameDatabaseConnection(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
