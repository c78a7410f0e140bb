// Stand-in for the host platform: holds one configuration value.
package com.fr.config.holder;

public class Conf<T> implements Cloneable {

    private volatile T value;

    public Conf(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
