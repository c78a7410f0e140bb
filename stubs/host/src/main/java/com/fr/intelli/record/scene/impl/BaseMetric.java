// Stand-in for the host platform: base of record stores: entity columns and query tables (ResultSet and DataModel).
package com.fr.intelli.record.scene.impl;

import com.fr.analysis.cloud.data.SimpleMemCachedDataModel;
import com.fr.data.ArrayListRowData;
import com.fr.general.CloudCenter;
import com.fr.general.data.DataModel;
import com.fr.intelli.record.Metric;
import com.fr.intelli.record.MetricException;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;
import com.fr.third.javax.persistence.Column;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseMetric implements Metric {

    /**
     * Setting: bytes of direct memory the store's engine holds.
     */
    private static final String DIRECT_MEMORY = "host.metric.direct.memory";

    private static final Map<Class<?>, Map<String, Field>> COLUMNS = new ConcurrentHashMap<Class<?>, Map<String, Field>>();

    @Override
    @SuppressWarnings("unchecked")
    public <R> R findWithMetaData(Class<?> type, QueryCondition condition, List<DataColumn> columns) throws MetricException {
        Map<String, Field> fields = columns(type);
        if (columns == null || columns.isEmpty()) {
            columns = new ArrayList<DataColumn>();
            for (String name : fields.keySet()) {
                columns.add(new DataColumn(name));
            }
        }
        DataList<?> found = find(type, condition);
        List<Map<String, Object>> matches = new ArrayList<Map<String, Object>>();
        for (Object entity : found == null ? Collections.emptyList() : found.getList()) {
            matches.add(toRow(entity));
        }
        String[] names = new String[columns.size()];
        int[] types = new int[columns.size()];
        boolean aggregate = false;
        for (int i = 0; i < names.length; i++) {
            DataColumn column = columns.get(i);
            Field field = fields.get(column.getName());
            if (field == null) {
                throw new MetricException("No column " + column.getName() + " in " + type.getName(), null);
            }
            names[i] = column.getAlias();
            types[i] = column.getFunc() == null ? sqlType(field.getType()) : Types.BIGINT;
            aggregate |= column.getFunc() != null;
        }
        List<ArrayListRowData> rows = new ArrayList<ArrayListRowData>();
        if (aggregate) {
            // One row of counts.
            List<Object> values = new ArrayList<Object>();
            for (DataColumn column : columns) {
                values.add(count(matches, column));
            }
            rows.add(new ArrayListRowData(values));
        } else {
            for (Map<String, Object> match : matches) {
                List<Object> values = new ArrayList<Object>();
                for (DataColumn column : columns) {
                    values.add(match.get(column.getName()));
                }
                rows.add(new ArrayListRowData(values));
            }
        }
        try {
            return (R) table(names, types, rows, aggregate);
        } catch (SQLException e) {
            throw new MetricException(e.getMessage(), e);
        }
    }

    @Override
    public long getDirectMemory() {
        return Long.parseLong(CloudCenter.getInstance().acquireConf(DIRECT_MEMORY, "0").trim());
    }

    /**
     * Column name to value of an entity: the fields of its class and superclasses, named by their
     * Column annotation or else the field name; a date becomes epoch ms and an enum its name.
     */
    protected static Map<String, Object> toRow(Object entity) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        try {
            for (Map.Entry<String, Field> column : columns(entity.getClass()).entrySet()) {
                Object value = column.getValue().get(entity);
                if (value instanceof Date) {
                    value = ((Date) value).getTime();
                } else if (value instanceof Enum) {
                    value = ((Enum<?>) value).name();
                }
                row.put(column.getKey(), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    /**
     * Superclass columns first, so time leads.
     */
    private static Map<String, Field> columns(Class<?> type) {
        Map<String, Field> columns = COLUMNS.get(type);
        if (columns == null) {
            columns = new LinkedHashMap<String, Field>();
            if (type.getSuperclass() != null) {
                columns.putAll(columns(type.getSuperclass()));
            }
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    Column annotation = field.getAnnotation(Column.class);
                    field.setAccessible(true);
                    columns.put(annotation == null || annotation.name().isEmpty() ? field.getName() : annotation.name(), field);
                }
            }
            COLUMNS.put(type, columns);
        }
        return columns;
    }

    private static long count(List<Map<String, Object>> matches, DataColumn column) {
        long count = 0;
        for (Map<String, Object> match : matches) {
            if (match.get(column.getName()) != null && (column.getRestriction() == null || column.getRestriction().accept(match))) {
                count++;
            }
        }
        return count;
    }

    private static int sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Types.INTEGER;
        }
        if (type == long.class || type == Long.class || Date.class.isAssignableFrom(type)) {
            return Types.BIGINT;
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return Types.DOUBLE;
        }
        return type == boolean.class || type == Boolean.class ? Types.BOOLEAN : Types.VARCHAR;
    }

    /**
     * A CachedRowSet of the rows behind a proxy that also answers DataModel's methods.
     */
    private static Object table(String[] names, int[] types, List<ArrayListRowData> rows, boolean aggregate) throws SQLException {
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(names.length);
        for (int i = 0; i < names.length; i++) {
            meta.setColumnName(i + 1, names[i]);
            meta.setColumnLabel(i + 1, names[i]);
            meta.setColumnType(i + 1, types[i]);
            meta.setNullable(i + 1, ResultSetMetaData.columnNullable);
        }
        final CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
        rowSet.setMetaData(meta);
        for (ArrayListRowData row : rows) {
            // A row is inserted at the cursor, so the cursor goes past the rows already in.
            rowSet.afterLast();
            rowSet.moveToInsertRow();
            for (int i = 0; i < names.length; i++) {
                rowSet.updateObject(i + 1, row.get(i));
            }
            rowSet.insertRow();
            rowSet.moveToCurrentRow();
        }
        rowSet.beforeFirst();
        if (!aggregate) {
            return rowSet;
        }
        final DataModel model = new SimpleMemCachedDataModel(rows, names);
        return Proxy.newProxyInstance(BaseMetric.class.getClassLoader(), new Class[]{ResultSet.class, DataModel.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(method.getDeclaringClass() == DataModel.class ? model : rowSet, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }
}
