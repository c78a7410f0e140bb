// Stand-in for the host platform: the state hub lock of a single node, in memory.
package com.fr.store.impl;

import java.util.concurrent.locks.ReentrantLock;

public class MemoryLock extends ReentrantLock {
}
