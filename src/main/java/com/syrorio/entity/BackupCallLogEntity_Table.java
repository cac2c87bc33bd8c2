/*
 * Declares one typed query property per column of the `BackupCallLogEntity` table, serving as
 * column keys and query terms. getAllColumnProperties lists them in the schema's column order,
 * getProperty maps a column name back to its property, and PROPERTY_CONVERTER exposes that same
 * lookup to a content provider.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BackupCallLogEntity_Table {
  public static final IntProperty id = new IntProperty(BackupCallLogEntity.class, "id");

  public static final IntProperty type = new IntProperty(BackupCallLogEntity.class, "type");

  public static final LongProperty date = new LongProperty(BackupCallLogEntity.class, "date");

  public static final Property<String> number = new Property<String>(BackupCallLogEntity.class, "number");

  public static final IntProperty duration = new IntProperty(BackupCallLogEntity.class, "duration");

  /**
   * Typed as Boolean although the column stores integer 1 or 0.
   */
  public static final Property<Boolean> synced = new Property<Boolean>(BackupCallLogEntity.class, "synced");

  public static final Property<Boolean> restore = new Property<Boolean>(BackupCallLogEntity.class, "restore");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return BackupCallLogEntity_Table.getProperty(name);
    }
  };

  public static final IProperty[] getAllColumnProperties() {
    // Builds a fresh array on each call, in the same order as the creation query.
    return new IProperty[]{id,type,date,number,duration,synced,restore};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both id and `id` match the backticked cases below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`date`": {
        return date;
      }
      case "`number`": {
        return number;
      }
      case "`duration`": {
        return duration;
      }
      case "`synced`": {
        return synced;
      }
      case "`restore`": {
        return restore;
      }
      default: {
        // Names are matched exactly and case-sensitively; anything else, including null-safe but
        // unknown names, ends here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
