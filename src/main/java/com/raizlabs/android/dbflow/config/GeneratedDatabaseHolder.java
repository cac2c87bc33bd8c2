/* Written in place of the DBFlow-generated holder (the DBFlow processor is not run): FlowManager loads it by reflection. */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        new DataBasetms_db_Database(this);
    }
}
