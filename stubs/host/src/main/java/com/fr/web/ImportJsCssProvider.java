// Stand-in for the host platform: web settings that import JS files into the page.
package com.fr.web;

public interface ImportJsCssProvider {

    /**
     * The imported JS files, paths under the web root or online URLs.
     */
    String[] getJSImport();
}
