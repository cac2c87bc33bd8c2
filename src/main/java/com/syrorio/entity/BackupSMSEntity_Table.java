/*
 * Maps each column of the BackupSMSEntity table to a typed DBFlow property object that queries on
 * backed-up SMS rows can use. Each static field names one column. getAllColumnProperties returns
 * the fields in declaration order. getProperty turns a column name back into its field, and
 * PROPERTY_CONVERTER offers that lookup to a content provider.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BackupSMSEntity_Table {
  /**
   * Every name goes through getProperty, so an unknown column name raises the same
   * IllegalArgumentException here.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return BackupSMSEntity_Table.getProperty(name);
    }
  };

  public static final IntProperty smsID = new IntProperty(BackupSMSEntity.class, "smsID");

  public static final Property<String> address = new Property<String>(BackupSMSEntity.class, "address");

  public static final Property<String> body = new Property<String>(BackupSMSEntity.class, "body");

  public static final IntProperty type = new IntProperty(BackupSMSEntity.class, "type");

  public static final LongProperty date = new LongProperty(BackupSMSEntity.class, "date");

  public static final IntProperty person = new IntProperty(BackupSMSEntity.class, "person");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, so a caller can reorder or change it without affecting
    // other callers.
    return new IProperty[]{smsID,address,body,type,date,person};
  }

  public static BaseProperty getProperty(String columnName) {
    // Names are wrapped in backticks first, so both smsID and `smsID` reach the same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`smsID`":  {
        return smsID;
      }
      case "`address`":  {
        return address;
      }
      case "`body`":  {
        return body;
      }
      case "`type`":  {
        return type;
      }
      case "`date`":  {
        return date;
      }
      case "`person`":  {
        return person;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
