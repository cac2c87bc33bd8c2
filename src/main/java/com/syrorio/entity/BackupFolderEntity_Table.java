/*
 * Holds the typed column properties for the BackupFolderEntity table, built once when the class
 * initializes, and resolves a column name to its property. PROPERTY_CONVERTER exposes the same
 * name lookup for content-provider use, and getAllColumnProperties returns a new array each call.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BackupFolderEntity_Table {
   public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
      public final IProperty fromName(String columnName) {
         return BackupFolderEntity_Table.getProperty(columnName);
      }
   };
   public static final IntProperty id;
   public static final IntProperty type;
   public static final LongProperty lastSync;
   public static final Property<String> path;
   public static final Property<Boolean> status;

   public static final IProperty[] getAllColumnProperties() {
      // Same order as the columns in the adapter's creation query: id, type, lastSync, path,
      // status.
      IProperty[] properties = new IProperty[]{id, type, lastSync, path, status};
      return properties;
   }

   public static BaseProperty getProperty(String columnName) {
      BaseProperty property;
      // Case labels are backtick-quoted, so the name is quoted first and both a bare and an
      // already-quoted name reach the same case; an unknown name throws instead of returning null.
      switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
         property = id;
         return property;
      case "`type`":
         property = type;
         return property;
      case "`lastSync`":
         property = lastSync;
         return property;
      case "`path`":
         property = path;
         return property;
      case "`status`":
         property = status;
         return property;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   static {
      // Runs on first use of the class, so every property is set before getProperty or the
      // converter can return it; each pairs the entity class with its plain column name.
      id = new IntProperty(BackupFolderEntity.class, "id");
      type = new IntProperty(BackupFolderEntity.class, "type");
      lastSync = new LongProperty(BackupFolderEntity.class, "lastSync");
      path = new Property<>(BackupFolderEntity.class, "path");
      status = new Property<>(BackupFolderEntity.class, "status");
   }
}
