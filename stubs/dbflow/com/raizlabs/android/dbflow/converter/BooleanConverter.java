/* Stand-in for DBFlow 3.x (not served by any registry): booleans are stored and compared as 1/0. */
package com.raizlabs.android.dbflow.converter;

public class BooleanConverter extends TypeConverter<Integer, Boolean> {
    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : model ? 1 : 0;
    }
}
