// Stand-in for the host platform: the platform's posts (setting host.user.posts).
package com.fr.decision.webservice.v10.user;

import com.fr.general.CloudCenter;

public class PositionService {

    private static final PositionService INSTANCE = new PositionService();

    public static PositionService getInstance() {
        return INSTANCE;
    }

    /**
     * A setting that is not a number throws.
     */
    public int getPostNums() {
        return Integer.parseInt(CloudCenter.getInstance().acquireConf("host.user.posts", "0").trim());
    }
}
