/* Stand-in for DBFlow 3.x (not served by any registry): a long column. */
package com.raizlabs.android.dbflow.sql.language.property;

public class LongProperty extends BaseProperty {
    public LongProperty(Class<?> table, String name) {
        super(table, name);
    }
}
