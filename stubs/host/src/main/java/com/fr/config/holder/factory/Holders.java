// Stand-in for the host platform: creates configuration value holders.
package com.fr.config.holder.factory;

import com.fr.config.holder.Conf;

public class Holders {

    public static <T> Conf<T> simple(T value) {
        return new Conf<T>(value);
    }
}
