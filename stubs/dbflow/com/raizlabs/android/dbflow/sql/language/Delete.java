/* Stand-in for DBFlow 3.x (not served by any registry): DELETE. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

public class Delete {
    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
