// Stand-in for the host platform: a configuration held in memory; its values are its Conf fields.
package com.fr.config;

public abstract class Configuration implements Cloneable {

    public String getNameSpace() {
        return getClass().getSimpleName();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
