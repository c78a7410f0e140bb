// Stand-in for the host platform: the local dao of the xml entities of configurations; DaoContext uses none.
package com.fr.config.dao.impl;

public class LocalXmlEntityDao {
}
