// Stand-in for the host platform: stream and URL helpers.
package com.fr.general;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtils {

    public static String inputStream2String(InputStream in) {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean isOnlineUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
