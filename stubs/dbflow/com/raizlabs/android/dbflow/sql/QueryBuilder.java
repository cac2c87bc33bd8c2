/* Stand-in for DBFlow 3.x (not served by any registry): name quoting. */
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {
    private QueryBuilder() {
    }

    public static String quoteIfNeeded(String name) {
        return name != null && !(name.startsWith("`") && name.endsWith("`")) ? "`" + name + "`" : name;
    }
}
