// Stand-in for the host platform: a query on the metric store: restrictions (all must hold), sort, skip, count.
package com.fr.stable.query.condition;

import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryCondition {

    private final List<Restriction> restrictions = new ArrayList<Restriction>();
    private final Map<String, Boolean> sorts = new LinkedHashMap<String, Boolean>();
    private long skip;
    private long count = -1;

    public QueryCondition addRestriction(Restriction restriction) {
        restrictions.add(restriction);
        return this;
    }

    /**
     * Sorts by the column, ascending when asc is true; earlier sorts come first.
     */
    public QueryCondition addSort(String column, boolean asc) {
        sorts.put(column, asc);
        return this;
    }

    public QueryCondition skip(long skip) {
        this.skip = skip;
        return this;
    }

    /**
     * At most this many rows; negative means no limit.
     */
    public QueryCondition count(long count) {
        this.count = count;
        return this;
    }

    public Restriction getRestriction() {
        return RestrictionFactory.and(restrictions.toArray(new Restriction[0]));
    }

    public Map<String, Boolean> getSorts() {
        return sorts;
    }

    public long getSkip() {
        return skip;
    }

    public long getCount() {
        return count;
    }
}
