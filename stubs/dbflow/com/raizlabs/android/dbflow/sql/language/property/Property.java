/* Stand-in for DBFlow 3.x (not served by any registry): a typed table column. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {
    public Property(Class<?> table, String name) {
        super(table, name);
    }

    public Condition is(T value) {
        return eq(value);
    }

    public Condition eq(T value) {
        return condition(" = ", value);
    }

    public Condition like(String pattern) {
        return condition(" LIKE ", pattern);
    }
}
