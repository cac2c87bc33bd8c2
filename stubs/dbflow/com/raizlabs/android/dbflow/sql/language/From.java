/* Stand-in for DBFlow 3.x (not served by any registry): a query on one table, before WHERE. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

public class From<T extends Model> extends Where<T> {
    From(String head, Class<T> table) {
        super(head, table);
    }

    public Where<T> where(SQLCondition... conditions) {
        for (SQLCondition condition : conditions) {
            and(condition);
        }
        return this;
    }
}
