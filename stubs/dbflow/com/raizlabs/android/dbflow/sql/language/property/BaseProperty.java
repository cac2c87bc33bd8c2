/* Stand-in for DBFlow 3.x (not served by any registry): a table column. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

public class BaseProperty implements IProperty {
    private final String name;

    BaseProperty(Class<?> table, String name) {
        this.name = name;
    }

    /** Quoted name, as used for ContentValues keys and SQL. */
    public String getCursorKey() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    /** Raw name, as a cursor reports it. */
    public String getContainerKey() {
        return name;
    }

    @Override
    public String getQuery() {
        return getCursorKey();
    }

    Condition condition(String operation, Object value) {
        return new Condition(getCursorKey(), operation, value);
    }
}
