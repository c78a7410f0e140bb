// Stand-in for the host platform: the state hub storage of a single node, in memory.
package com.fr.store.impl;

import java.util.concurrent.ConcurrentHashMap;

public class MemoryStore extends ConcurrentHashMap<String, Object> {
}
