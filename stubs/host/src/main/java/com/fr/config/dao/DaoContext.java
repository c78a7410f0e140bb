// Stand-in for the host platform: the configuration daos in use.
package com.fr.config.dao;

import java.util.Map;

public class DaoContext {

    private static volatile Map<String, Object> xmlEntityDao;
    private static volatile Map<String, Object> classHelperDao;
    private static volatile Map<String, Object> entityDao;

    public static void setXmlEntityDao(Map<String, Object> dao) {
        xmlEntityDao = dao;
    }

    public static void setClassHelperDao(Map<String, Object> dao) {
        classHelperDao = dao;
    }

    public static void setEntityDao(Map<String, Object> dao) {
        entityDao = dao;
    }
}
