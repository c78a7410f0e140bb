// Stand-in for the host platform: one page of query results and the number of all matches.
package com.fr.stable.query.data;

import java.util.ArrayList;
import java.util.List;

public class DataList<T> {

    private List<T> list = new ArrayList<T>();
    private long totalCount;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * All matches of the query, before skip and count.
     */
    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
