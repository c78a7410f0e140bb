// Stand-in for the host platform: the record store messages are submitted to and queried from.
package com.fr.intelli.record;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;

import java.util.List;

public interface Metric {

    void submit(Object message);

    void submit(List<Object> messages);

    <T> DataList<T> find(Class<T> type, QueryCondition condition) throws MetricException;

    /**
     * The given columns of the matches as a ResultSet. A COUNT column gives one row, readable as a
     * DataModel too: the matches passing its own restriction with a value in the column.
     */
    <R> R findWithMetaData(Class<?> type, QueryCondition condition, List<DataColumn> columns) throws MetricException;

    void pretreatment(List<Class> types) throws Exception;

    void clean(QueryCondition condition) throws Exception;

    /**
     * Bytes of direct memory the store's engine holds.
     */
    long getDirectMemory();
}
