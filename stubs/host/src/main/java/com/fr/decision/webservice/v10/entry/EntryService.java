// Stand-in for the host platform: the directory entries and home pages (settings host.entry.*).
package com.fr.decision.webservice.v10.entry;

import com.fr.general.CloudCenter;

/**
 * host.entry.list is comma separated; an entry is type:terminals, terminals being the sum of the
 * terminals it shows on (1 PC, 2 pad, 4 phone), e.g. "102:7,102:1".
 */
public class EntryService {

    private static final EntryService INSTANCE = new EntryService();

    public static EntryService getInstance() {
        return INSTANCE;
    }

    public int getHomePageNums() {
        return Integer.parseInt(CloudCenter.getInstance().acquireConf("host.entry.homepages", "0").trim());
    }

    /**
     * Entries of that type shown on that terminal; a malformed entry throws.
     */
    public int getTerminalNums(int type, int terminal) {
        int count = 0;
        for (String entry : CloudCenter.getInstance().acquireConf("host.entry.list", "").split(",")) {
            if (!entry.trim().isEmpty()) {
                String[] parts = entry.trim().split(":");
                if (Integer.parseInt(parts[0]) == type && (Integer.parseInt(parts[1]) & terminal) != 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
