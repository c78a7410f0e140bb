// Stand-in for the host platform: the configuration daos in use; the stand-in's configurations live in ConfigContext, so it uses none.
package com.fr.config.dao;

public class DaoContext {

    public static void setXmlEntityDao(Object dao) {
    }

    public static void setClassHelperDao(Object dao) {
    }

    public static void setEntityDao(Object dao) {
    }
}
