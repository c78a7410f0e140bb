package com.fr.plugin.cloud.analytics.collect.rpc;

/**
 * Takes focus points from a designer to the server it works on, through the workspace's RPC.
 */
public interface RPCDataCollector {

    void submit(FocusPointWrapper wrapper);
}
