// Stand-in for the host platform: the xml entities of configurations, kept in memory.
package com.fr.config.dao.impl;

import java.util.concurrent.ConcurrentHashMap;

public class LocalXmlEntityDao extends ConcurrentHashMap<String, Object> {
}
