/*
 * Supplies the plugin's web front end through one shared instance, KEY, since the constructor is
 * private. For every request client it returns the same minified script and a stylesheet parsed
 * with the dynamic parser type.
 */
package com.fr.plugin.cloud.analytics.base.component;

import com.fr.web.struct.Component;
import com.fr.web.struct.browser.RequestClient;
import com.fr.web.struct.category.ParserType;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class CloudAnalyticsComponent extends Component {

    public static final CloudAnalyticsComponent KEY = new CloudAnalyticsComponent();

    private CloudAnalyticsComponent() {
    }

    @Override
    public ScriptPath script(RequestClient client) {
        return ScriptPath.build("com/fr/plugin/cloud/analytics/web/plugin.min.js");
    }

    @Override
    public StylePath style(RequestClient client) {
        return StylePath.build("com/fr/plugin/cloud/analytics/web/plugin.min.css", ParserType.DYNAMIC);
    }
}
