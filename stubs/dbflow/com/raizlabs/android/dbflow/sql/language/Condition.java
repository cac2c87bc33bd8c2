/* Stand-in for DBFlow 3.x (not served by any registry): column, operator and a bound value. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

public class Condition implements SQLCondition {
    private final String column;
    private final String operation;
    private final Object value;

    public Condition(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    /** A null value renders as NULL, so "= NULL" matches nothing. Booleans go through their converter (1/0). */
    @Override
    @SuppressWarnings("unchecked")
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column).append(operation);
        if (value == null) {
            query.append("NULL");
        } else {
            TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
            args.add(String.valueOf(converter != null ? converter.getDBValue(value) : value));
            query.append('?');
        }
    }
}
