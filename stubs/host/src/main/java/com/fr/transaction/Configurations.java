// Stand-in for the host platform: runs configuration changes one at a time.
package com.fr.transaction;

public class Configurations {

    public static synchronized void update(Worker worker) {
        worker.run();
    }
}
