// Stand-in for the host platform: restrictions of the metric store's queries.
package com.fr.stable.query.restriction;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

public class RestrictionFactory {

    public static Restriction and(final Restriction... restrictions) {
        return new Restriction() {
            @Override
            public boolean accept(Map<String, Object> row) {
                for (Restriction restriction : restrictions) {
                    if (!restriction.accept(row)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    public static Restriction or(final Restriction... restrictions) {
        return new Restriction() {
            @Override
            public boolean accept(Map<String, Object> row) {
                for (Restriction restriction : restrictions) {
                    if (restriction.accept(row)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public static Restriction eq(final String column, final Object value) {
        return new Restriction() {
            @Override
            public boolean accept(Map<String, Object> row) {
                Object cell = row.get(column);
                if (cell == null || value == null) {
                    return cell == value;
                }
                return compare(cell, value) == 0;
            }
        };
    }

    public static Restriction gte(String column, Object value) {
        return range(column, value, 0, 1);
    }

    public static Restriction lt(String column, Object value) {
        return range(column, value, -1, -1);
    }

    /**
     * Holds when the row's value compared with the given one gives a sign between low and high; a
     * null on either side never holds.
     */
    private static Restriction range(final String column, final Object value, final int low, final int high) {
        return new Restriction() {
            @Override
            public boolean accept(Map<String, Object> row) {
                Object cell = row.get(column);
                if (cell == null || value == null) {
                    return false;
                }
                int sign = Integer.signum(compare(cell, value));
                return sign >= low && sign <= high;
            }
        };
    }

    /**
     * Numbers compare by value (stored dates are epoch ms), anything else by its text.
     */
    public static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        return Objects.toString(a).compareTo(Objects.toString(b));
    }
}
