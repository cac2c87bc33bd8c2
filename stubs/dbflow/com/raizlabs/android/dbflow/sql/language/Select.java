/* Stand-in for DBFlow 3.x (not served by any registry): SELECT of the given columns, or *. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

public class Select {
    private final String head;

    public Select(IProperty... properties) {
        head = "SELECT " + (properties.length == 0 ? "*" : Where.join(properties));
    }

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(head, table);
    }
}
