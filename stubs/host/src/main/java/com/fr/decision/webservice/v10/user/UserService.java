// Stand-in for the host platform: the platform's users (settings host.user.*).
package com.fr.decision.webservice.v10.user;

import com.fr.general.CloudCenter;

import java.util.ArrayList;
import java.util.List;

public class UserService {

    private static final UserService INSTANCE = new UserService();

    public static UserService getInstance() {
        return INSTANCE;
    }

    /**
     * Whether users are limited per product type (1 PC, 4 mobile): setting host.user.limit.<type>.
     */
    public boolean isUserProductEditOpen(int productType) {
        return Boolean.parseBoolean(CloudCenter.getInstance().acquireConf("host.user.limit." + productType, "false").trim());
    }

    /**
     * Ids of the platform's administrators: setting host.user.admins, comma separated.
     */
    public List<String> getAdminUserIdList() {
        List<String> ids = new ArrayList<String>();
        for (String id : CloudCenter.getInstance().acquireConf("host.user.admins", "admin").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }
}
