// Stand-in for the host platform: an open report session.
package com.fr.stable.web;

public interface SessionProvider {

    WebContextProvider getWebContext();

    long getStartTime();

    /**
     * The path of the template the session shows, relative to reportlets.
     */
    String getRelativePath();
}
