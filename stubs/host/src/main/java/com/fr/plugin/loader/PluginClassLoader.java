// Stand-in for the host platform: loads one plug-in's classes in a loader of its own.
package com.fr.plugin.loader;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the classes the plug-in's jar or classes folder holds itself first, everything else
 * (the host's classes) from the parent.
 */
public class PluginClassLoader extends URLClassLoader {

    public PluginClassLoader(URL pluginLocation, ClassLoader hostLoader) {
        super(new URL[]{pluginLocation}, hostLoader);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null && findResource(name.replace('.', '/') + ".class") != null) {
                type = findClass(name);
            }
            if (type == null) {
                return super.loadClass(name, resolve);
            }
            if (resolve) {
                resolveClass(type);
            }
            return type;
        }
    }
}
