// Stand-in for the host platform: makes query conditions for the metric store.
package com.fr.stable.query;

import com.fr.stable.query.condition.QueryCondition;

public class QueryFactory {

    public static QueryCondition create() {
        return new QueryCondition();
    }
}
