// Stand-in for the host platform: joins resource path parts with '/'.
package com.fr.stable;

public class StableUtils {

    public static String pathJoin(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '/' && !part.startsWith("/")) {
                builder.append('/');
            }
            builder.append(part);
        }
        return builder.toString().replace('\\', '/').replaceAll("/{2,}", "/");
    }
}
