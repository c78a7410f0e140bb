// Stand-in for the host platform: the class names of configuration values, kept in memory.
package com.fr.config.dao.impl;

import java.util.concurrent.ConcurrentHashMap;

public class LocalClassHelperDao extends ConcurrentHashMap<String, Object> {
}
