/* Stand-in for DBFlow 3.x (not served by any registry): COUNT and SUM in a SELECT list. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {
    private final String query;

    private Method(String query) {
        this.query = query;
    }

    /** COUNT(*) without arguments. */
    public static Method count(IProperty... properties) {
        return new Method("COUNT(" + (properties.length == 0 ? "*" : Where.join(properties)) + ")");
    }

    public static Method sum(IProperty property) {
        return new Method("SUM(" + property.getQuery() + ")");
    }

    public Method as(String alias) {
        return new Method(query + " AS " + QueryBuilder.quoteIfNeeded(alias));
    }

    @Override
    public String getQuery() {
        return query;
    }
}
