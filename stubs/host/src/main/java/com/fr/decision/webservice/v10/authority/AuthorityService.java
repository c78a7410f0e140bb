// Stand-in for the host platform: the platform's authority assignments (setting host.authority.count).
package com.fr.decision.webservice.v10.authority;

import com.fr.general.CloudCenter;

public class AuthorityService {

    private static final AuthorityService INSTANCE = new AuthorityService();

    public static AuthorityService getInstance() {
        return INSTANCE;
    }

    /**
     * How many authorities are assigned; a setting that is not a number throws.
     */
    public long getAuthorityNums() {
        return Long.parseLong(CloudCenter.getInstance().acquireConf("host.authority.count", "0").trim());
    }
}
