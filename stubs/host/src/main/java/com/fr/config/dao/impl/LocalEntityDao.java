// Stand-in for the host platform: the local dao of the configuration entities; DaoContext uses none.
package com.fr.config.dao.impl;

public class LocalEntityDao {
}
