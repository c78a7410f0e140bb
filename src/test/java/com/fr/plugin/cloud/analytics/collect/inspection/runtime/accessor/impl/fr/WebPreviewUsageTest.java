/*
 * Checks that previewing a template while the plug-in runs stores one debug focus point, and that
 * after the lifecycle stops the same call still returns the same URL but stores nothing more. The
 * point is looked up by its id and by the template's file name, not its full path.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr;

import com.fr.design.actions.file.WebPreviewUtils;
import com.fr.file.FileNodeFILE;
import com.fr.file.filetree.FileNode;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.plugin.observer.PluginLifecycleMonitor;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WebPreviewUsageTest extends PrepareEnv {
    private static final String URL = "http://localhost:8075/webroot/decision/view/report";

    @Test
    public void browseUrlStoresDebugFocusPointUntilStop() throws Exception {
        PluginLifecycleMonitor monitor = lifecycle();
        FileNodeFILE file = new FileNodeFILE(new FileNode("reportlets/demo/web-preview.cpt", false));
        String url;
        monitor.afterRun(null);
        try {
            // Called between afterRun and beforeStop; the URL is kept to compare with the call
            // made after the stop.
            url = WebPreviewUtils.browseUrl(file, URL, Collections.<String, Object>emptyMap(), null, null);
        } finally {
            monitor.beforeStop(null);
        }
        assertEquals(1, stored().size());

        // After the stop the method still builds the URL, and nothing more is stored.
        assertEquals(url, WebPreviewUtils.browseUrl(file, URL, Collections.<String, Object>emptyMap(), null, null));
        assertEquals(1, stored().size());
    }

    /**
     * Filters on both id and text, so only points for this template count.
     */
    private static List<FocusPoint> stored() throws Exception {
        return MetricRegistry.getMetric().find(FocusPoint.class, QueryFactory.create().addRestriction(RestrictionFactory.and(
                RestrictionFactory.eq("id", "function_template_debug"), RestrictionFactory.eq("text", "web-preview.cpt")))).getList();
    }
}
