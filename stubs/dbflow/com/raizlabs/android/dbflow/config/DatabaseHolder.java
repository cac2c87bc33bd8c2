/* Stand-in for DBFlow 3.x (not served by any registry): table-to-database and type converter registry filled by GeneratedDatabaseHolder. */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    public void putDatabaseForTable(Class<? extends Model> table, DatabaseDefinition definition) {
        tables.put(table, definition);
    }
}
