// Stand-in for the host platform: the local dao of the class names of configuration values; DaoContext uses none.
package com.fr.config.dao.impl;

public class LocalClassHelperDao {
}
