// Stand-in for the host platform: gives the in-memory record store.
package com.fr.intelli.record;

import com.fr.intelli.record.scene.impl.BaseMetric;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetricRegistry {

    private static final Metric METRIC = new MemoryMetric();

    public static Metric getMetric() {
        return METRIC;
    }

    /**
     * Keeps every submitted message in memory until a clean removes it.
     */
    private static class MemoryMetric extends BaseMetric {

        private final List<Object> messages = new ArrayList<Object>();

        @Override
        public synchronized void submit(Object message) {
            if (message != null) {
                messages.add(message);
                FineLoggerFactory.getLogger().debug("Stored " + message.getClass().getSimpleName() + " " + toRow(message));
            }
        }

        @Override
        public synchronized void submit(List<Object> list) {
            for (Object message : list) {
                submit(message);
            }
        }

        /**
         * Matches of the type, sorted, then skip and count applied; the total counts all matches.
         */
        @Override
        public <T> DataList<T> find(Class<T> type, QueryCondition condition) {
            Restriction restriction = condition.getRestriction();
            List<Map.Entry<T, Map<String, Object>>> matches = new ArrayList<Map.Entry<T, Map<String, Object>>>();
            synchronized (this) {
                for (Object message : messages) {
                    if (type.isInstance(message)) {
                        Map<String, Object> row = toRow(message);
                        if (restriction.accept(row)) {
                            matches.add(new SimpleEntry<T, Map<String, Object>>(type.cast(message), row));
                        }
                    }
                }
            }
            final Map<String, Boolean> sorts = condition.getSorts();
            Collections.sort(matches, new Comparator<Map.Entry<T, Map<String, Object>>>() {
                @Override
                public int compare(Map.Entry<T, Map<String, Object>> a, Map.Entry<T, Map<String, Object>> b) {
                    for (Map.Entry<String, Boolean> sort : sorts.entrySet()) {
                        Object x = a.getValue().get(sort.getKey());
                        Object y = b.getValue().get(sort.getKey());
                        // Nulls come first.
                        int result = x == null || y == null ? Boolean.compare(x != null, y != null) : RestrictionFactory.compare(x, y);
                        if (result != 0) {
                            return sort.getValue() ? result : -result;
                        }
                    }
                    return 0;
                }
            });
            DataList<T> result = new DataList<T>();
            result.setTotalCount(matches.size());
            long from = Math.min(condition.getSkip(), matches.size());
            long to = condition.getCount() < 0 ? matches.size() : Math.min(matches.size(), from + condition.getCount());
            List<T> page = new ArrayList<T>();
            for (Map.Entry<T, Map<String, Object>> match : matches.subList((int) from, (int) to)) {
                page.add(match.getKey());
            }
            result.setList(page);
            return result;
        }

        @Override
        public void pretreatment(List<Class> types) {
        }

        @Override
        public synchronized void clean(QueryCondition condition) {
            Restriction restriction = condition.getRestriction();
            for (Iterator<Object> it = messages.iterator(); it.hasNext(); ) {
                if (restriction.accept(toRow(it.next()))) {
                    it.remove();
                }
            }
        }
    }
}
