// Stand-in for the host platform: the elements of plugin.xml the host reads; the tag is the name.
package com.fr.plugin.xml;

public enum PluginElementName {
    AutoUpdate
}
