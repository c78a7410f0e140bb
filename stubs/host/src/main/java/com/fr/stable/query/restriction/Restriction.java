// Stand-in for the host platform: a test on one stored row (column name to value).
package com.fr.stable.query.restriction;

import java.util.Map;

public interface Restriction {

    boolean accept(Map<String, Object> row);
}
