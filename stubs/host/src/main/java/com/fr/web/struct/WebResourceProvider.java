// Stand-in for the host platform: the plug-in extension that hands the host a web resource component.
package com.fr.web.struct;

public interface WebResourceProvider {

    Component component();
}
