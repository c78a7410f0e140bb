// Stand-in for the host platform: the platform's departments (setting host.user.departments).
package com.fr.decision.webservice.v10.user;

import com.fr.general.CloudCenter;

public class DepartmentService {

    private static final DepartmentService INSTANCE = new DepartmentService();

    public static DepartmentService getInstance() {
        return INSTANCE;
    }

    /**
     * A setting that is not a number throws.
     */
    public int getDepartmentNums() {
        return Integer.parseInt(CloudCenter.getInstance().acquireConf("host.user.departments", "0").trim());
    }
}
