// Stand-in for the host platform: told when the server's market passport logs in.
package com.fr.base.passport;

public abstract class FinePassportListenerAdapter {

    public void onLoginSuccess() {
    }
}
