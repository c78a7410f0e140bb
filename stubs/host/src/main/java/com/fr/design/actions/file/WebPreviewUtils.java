// Stand-in for the host platform: the designer's web preview of a template.
package com.fr.design.actions.file;

import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;
import com.fr.log.FineLoggerFactory;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WebPreviewUtils {

    /**
     * Builds the preview URL of the file on the server at url, with the parameters and the
     * postfix, and returns it (the designer opens it in a browser).
     */
    public static String browseUrl(FILE file, String url, Map<String, Object> para, String postfixForUrl, JTemplate<?, ?> jt) {
        StringBuilder builder = new StringBuilder(url).append("?viewlet=").append(encode(file.getPath()));
        if (para != null) {
            for (Map.Entry<String, Object> entry : para.entrySet()) {
                builder.append('&').append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
            }
        }
        if (postfixForUrl != null) {
            builder.append(postfixForUrl);
        }
        FineLoggerFactory.getLogger().info("Preview " + builder);
        return builder.toString();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
