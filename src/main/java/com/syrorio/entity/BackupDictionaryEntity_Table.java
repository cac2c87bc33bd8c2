/*
 * Declares one typed DBFlow property for each column of the BackupDictionaryEntity table and
 * resolves column names to those properties. getProperty normalizes the name with
 * QueryBuilder.quoteIfNeeded and then switches on backtick-quoted literals. PROPERTY_CONVERTER and
 * the adapter's getProperty both delegate to it, so an unknown name throws in every path.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BackupDictionaryEntity_Table {
  public static final IntProperty id =
      new IntProperty(BackupDictionaryEntity.class, "id");

  public static final Property<String> word =
      new Property<>(BackupDictionaryEntity.class, "word");

  public static final Property<String> shortcut =
      new Property<>(BackupDictionaryEntity.class, "shortcut");

  public static final Property<String> locale =
      new Property<>(BackupDictionaryEntity.class, "locale");

  public static final Property<String> appId =
      new Property<>(BackupDictionaryEntity.class, "appId");

  public static final Property<String> frequency =
      new Property<>(BackupDictionaryEntity.class, "frequency");

  /**
   * Typed as Boolean for building queries, while the column itself holds the INTEGER 1 or 0 that
   * the adapter writes.
   */
  public static final Property<Boolean> synced =
      new Property<>(BackupDictionaryEntity.class, "synced");

  public static final Property<Boolean> restore =
      new Property<>(BackupDictionaryEntity.class, "restore");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return BackupDictionaryEntity_Table.getProperty(columnName);
    }
  };

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, in the same order as the columns of the adapter's creation
    // query.
    return new IProperty[]{id,word,shortcut,locale,appId,frequency,synced,restore};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both word and `word` match the quoted cases; a String switch is
    // case-sensitive, so Word falls through to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`word`":{
        return word;
      }
      case "`shortcut`":{
        return shortcut;
      }
      case "`locale`":{
        return locale;
      }
      case "`appId`":{
        return appId;
      }
      case "`frequency`":{
        return frequency;
      }
      case "`synced`":{
        return synced;
      }
      case "`restore`":{
        return restore;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
