/*
 * Holds one typed property per column of the AntiSpamPhoneEntity table, used to build query
 * conditions, and resolves column names back to those properties. getAllColumnProperties lists
 * them in table order, and getProperty accepts names with or without backquotes.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class AntiSpamPhoneEntity_Table {
    /**
     * Lets a DBFlow content provider turn column names into properties by delegating to
     * getProperty, so it shares its matching and its exception.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return AntiSpamPhoneEntity_Table.getProperty(columnName);
        }
    };

    public static final Property<String> phone = new Property<>(AntiSpamPhoneEntity.class, "phone");

    public static final Property<String> internationalPhone = new Property<>(AntiSpamPhoneEntity.class, "internationalPhone");

    /**
     * Typed as Boolean, while the adapter stores the value as the integer 1 or 0.
     */
    public static final Property<Boolean> on = new Property<>(AntiSpamPhoneEntity.class, "on");

    public static final IntProperty calls = new IntProperty(AntiSpamPhoneEntity.class, "calls");

    public static final IntProperty sms = new IntProperty(AntiSpamPhoneEntity.class, "sms");

    public static final IntProperty from = new IntProperty(AntiSpamPhoneEntity.class, "from");

    public static final IProperty[] getAllColumnProperties() {
        // Order matches the INSERT column list used by the adapter; a new array is built on every
        // call.
        return new IProperty[]{phone, internationalPhone, on, calls, sms, from};
    }

    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets both phone and `phone` hit the same case; any name outside these six
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`phone`": {
                return phone;
            }
            case "`internationalPhone`": {
                return internationalPhone;
            }
            case "`on`": {
                return on;
            }
            case "`calls`": {
                return calls;
            }
            case "`sms`": {
                return sms;
            }
            case "`from`": {
                return from;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
