// Stand-in for the host platform: joins resource path parts with '/'.
package com.fr.stable;

import java.util.StringJoiner;

public class StableUtils {

    public static String pathJoin(String... parts) {
        StringJoiner path = new StringJoiner("/");
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                path.add(part);
            }
        }
        return path.toString().replace('\\', '/').replaceAll("/{2,}", "/");
    }
}
