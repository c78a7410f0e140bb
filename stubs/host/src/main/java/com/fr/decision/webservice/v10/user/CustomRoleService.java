// Stand-in for the host platform: the platform's roles (setting host.user.roles).
package com.fr.decision.webservice.v10.user;

import com.fr.general.CloudCenter;

public class CustomRoleService {

    private static final CustomRoleService INSTANCE = new CustomRoleService();

    public static CustomRoleService getInstance() {
        return INSTANCE;
    }

    /**
     * A setting that is not a number throws.
     */
    public int getCustomRoleNums() {
        return Integer.parseInt(CloudCenter.getInstance().acquireConf("host.user.roles", "0").trim());
    }
}
