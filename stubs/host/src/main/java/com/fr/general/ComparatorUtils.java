// Stand-in for the host platform: null-safe equality.
package com.fr.general;

public class ComparatorUtils {

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
