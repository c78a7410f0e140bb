// Stand-in for the host platform: a change to configurations, run by Configurations.update.
package com.fr.transaction;

import com.fr.config.Configuration;

public interface Worker {

    void run();

    Class<? extends Configuration>[] targets();
}
