/* Stand-in for DBFlow 3.x (not served by any registry): converts a model value to its stored form. */
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {
    public abstract DataClass getDBValue(ModelClass model);
}
