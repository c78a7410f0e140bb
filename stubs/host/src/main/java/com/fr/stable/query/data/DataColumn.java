// Stand-in for the host platform: a column asked of a query, plain or aggregated, with an alias.
package com.fr.stable.query.data;

import com.fr.stable.query.data.func.SimpleColumnFunc;
import com.fr.stable.query.restriction.Restriction;

public class DataColumn {

    private final String name;
    private String alias;
    private final SimpleColumnFunc func;
    private Restriction restriction;

    public DataColumn(String name) {
        this(name, null, null);
    }

    public DataColumn(String name, String alias, SimpleColumnFunc func) {
        this.name = name;
        this.alias = alias;
        this.func = func;
    }

    public String getName() {
        return name;
    }

    /**
     * The alias, or the column name when none is set.
     */
    public String getAlias() {
        return alias == null ? name : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public SimpleColumnFunc getFunc() {
        return func;
    }

    /**
     * Rows an aggregate counts must also pass this restriction.
     */
    public Restriction getRestriction() {
        return restriction;
    }

    public void setRestriction(Restriction restriction) {
        this.restriction = restriction;
    }
}
