/*
 * Helpers that fetch every FocusPoint with a given id from the metric store and parse each body as
 * JSON.
 */
package com.fr.plugin.cloud.analytics.collect.schedule;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A fresh workspace per test; the bodies of the focus points stored, oldest first.
 */
public abstract class CollectTaskEnv extends PrepareEnv {

    /**
     * Keeps the order the store's query returns; an id with no points gives an empty list.
     */
    public static List<JSONObject> records(String id) throws Exception {
        List<JSONObject> bodies = new ArrayList<JSONObject>();
        for (FocusPoint point : MetricRegistry.getMetric().find(FocusPoint.class,
                QueryFactory.create().addRestriction(RestrictionFactory.eq("id", id))).getList()) {
            bodies.add(new JSONObject(point.getBody()));
        }
        return bodies;
    }

    /**
     * Takes the final element as newest; with no records bodies.size() - 1 is -1 and get throws
     * IndexOutOfBoundsException.
     */
    public static JSONObject lastRecord(String id) throws Exception {
        List<JSONObject> bodies = records(id);
        return bodies.get(bodies.size() - 1);
    }
}
