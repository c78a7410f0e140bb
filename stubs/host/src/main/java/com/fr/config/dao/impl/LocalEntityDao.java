// Stand-in for the host platform: the configuration entities, kept in memory.
package com.fr.config.dao.impl;

import java.util.concurrent.ConcurrentHashMap;

public class LocalEntityDao extends ConcurrentHashMap<String, Object> {
}
