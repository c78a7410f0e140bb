// Stand-in for the host platform: a configuration held in memory; its values are its Conf fields.
package com.fr.config;

public abstract class Configuration {

    public String getNameSpace() {
        return getClass().getSimpleName();
    }
}
