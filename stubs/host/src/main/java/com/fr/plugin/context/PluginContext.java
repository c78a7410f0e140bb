// Stand-in for the host platform: a loaded plug-in, its descriptor and the threads it may start.
package com.fr.plugin.context;

import com.fr.plugin.xml.PluginXml;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PluginContext {

    private final String id;

    private final PluginXml xml;

    public PluginContext(String id, PluginXml xml) {
        this.id = id;
        this.xml = xml;
    }

    public String getID() {
        return id;
    }

    public PluginXml getXml() {
        return xml;
    }

    public ExecutorService newCachedThreadPool(ThreadFactory factory) {
        return Executors.newCachedThreadPool(factory);
    }
}
