// Stand-in for the host platform: a Worker whose targets are given at construction.
package com.fr.transaction;

import com.fr.config.Configuration;

public abstract class WorkerAdaptor implements Worker {

    private final Class<? extends Configuration>[] targets;

    @SafeVarargs
    public WorkerAdaptor(Class<? extends Configuration>... targets) {
        this.targets = targets;
    }

    @Override
    public Class<? extends Configuration>[] targets() {
        return targets;
    }
}
