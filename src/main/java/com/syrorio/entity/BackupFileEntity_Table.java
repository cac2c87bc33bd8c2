/*
 * Holds typed DBFlow properties for the five columns of the BackupFileEntity table and maps a
 * column name to its property. PROPERTY_CONVERTER delegates to getProperty for that lookup.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BackupFileEntity_Table {
  public static final IntProperty id =
      new IntProperty(BackupFileEntity.class, "id");

  public static final IntProperty type =
      new IntProperty(BackupFileEntity.class, "type");

  public static final Property<String> path =
      new Property<>(BackupFileEntity.class, "path");

  public static final Property<String> checkSum =
      new Property<>(BackupFileEntity.class, "checkSum");

  /**
   * LongProperty matches the long size field, while id and type use IntProperty.
   */
  public static final LongProperty size =
      new LongProperty(BackupFileEntity.class, "size");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return BackupFileEntity_Table.getProperty(columnName);
    }
  };

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, in the same column order as the creation query.
    return new IProperty[]{id,type,path,checkSum,size};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first means both size and `size` match; any other name, including one with a
    // different letter case, throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`type`":{
        return type;
      }
      case "`path`":{
        return path;
      }
      case "`checkSum`":{
        return checkSum;
      }
      case "`size`":{
        return size;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
