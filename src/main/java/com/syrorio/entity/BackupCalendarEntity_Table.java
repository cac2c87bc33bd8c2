/*
 * Holds one static, typed property object for each column of the `BackupCalendarEntity` table.
 * These objects build DBFlow conditions such as id.eq(...) and turn column names back into
 * properties. getAllColumnProperties lists them in the order the adapter binds insert parameters.
 * getProperty and PROPERTY_CONVERTER resolve a column name to its property or reject it.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BackupCalendarEntity_Table {
  /**
   * Lets a content provider resolve a column name; it delegates to getProperty, so an unknown name
   * throws rather than returning null.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return getProperty(columnName);
    }
  };

  /**
   * id and oldID are IntProperty; the adapter binds them as longs and reads them back with getInt.
   */
  public static final IntProperty id = new IntProperty(BackupCalendarEntity.class, "id");

  public static final IntProperty oldID = new IntProperty(BackupCalendarEntity.class, "oldID");

  /**
   * Typed as Boolean, but the adapter stores it as INTEGER 1 or 0.
   */
  public static final Property<Boolean> synced = new Property<Boolean>(BackupCalendarEntity.class, "synced");

  public static final Property<Boolean> restore = new Property<Boolean>(BackupCalendarEntity.class, "restore");

  public static final Property<String> calendarAccountName = new Property<String>(BackupCalendarEntity.class, "calendarAccountName");

  public static final Property<String> title = new Property<String>(BackupCalendarEntity.class, "title");

  public static final Property<String> description = new Property<String>(BackupCalendarEntity.class, "description");

  public static final Property<String> organaizer = new Property<String>(BackupCalendarEntity.class, "organaizer");

  public static final Property<String> dtStart = new Property<String>(BackupCalendarEntity.class, "dtStart");

  public static final Property<String> dtEnd = new Property<String>(BackupCalendarEntity.class, "dtEnd");

  public static final Property<String> timeZone = new Property<String>(BackupCalendarEntity.class, "timeZone");

  public static final Property<String> duration = new Property<String>(BackupCalendarEntity.class, "duration");

  public static final Property<String> rrule = new Property<String>(BackupCalendarEntity.class, "rrule");

  public static final Property<String> hasAttendeeData = new Property<String>(BackupCalendarEntity.class, "hasAttendeeData");

  public static final Property<String> eventStatus = new Property<String>(BackupCalendarEntity.class, "eventStatus");

  public static final Property<String> eventLocation = new Property<String>(BackupCalendarEntity.class, "eventLocation");

  public static final Property<String> eventColor = new Property<String>(BackupCalendarEntity.class, "eventColor");

  public static final Property<String> eventColorKey = new Property<String>(BackupCalendarEntity.class, "eventColorKey");

  public static final Property<String> hasAlarm = new Property<String>(BackupCalendarEntity.class, "hasAlarm");

  public static final Property<String> remindersString = new Property<String>(BackupCalendarEntity.class, "remindersString");

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, so a caller changing it does not affect later calls; the
    // order matches the adapter's insert columns.
    return new IProperty[]{id,oldID,synced,restore,calendarAccountName,title,description,organaizer,dtStart,dtEnd,timeZone,duration,rrule,hasAttendeeData,eventStatus,eventLocation,eventColor,eventColorKey,hasAlarm,remindersString};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets bare and quoted names reach the same case: title and `title` both become
    // `title`. The match is case-sensitive, so Title falls through to default.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`oldID`": {
        return oldID;
      }
      case "`synced`": {
        return synced;
      }
      case "`restore`": {
        return restore;
      }
      case "`calendarAccountName`": {
        return calendarAccountName;
      }
      case "`title`": {
        return title;
      }
      case "`description`": {
        return description;
      }
      case "`organaizer`": {
        return organaizer;
      }
      case "`dtStart`": {
        return dtStart;
      }
      case "`dtEnd`": {
        return dtEnd;
      }
      case "`timeZone`": {
        return timeZone;
      }
      case "`duration`": {
        return duration;
      }
      case "`rrule`": {
        return rrule;
      }
      case "`hasAttendeeData`": {
        return hasAttendeeData;
      }
      case "`eventStatus`": {
        return eventStatus;
      }
      case "`eventLocation`": {
        return eventLocation;
      }
      case "`eventColor`": {
        return eventColor;
      }
      case "`eventColorKey`": {
        return eventColorKey;
      }
      case "`hasAlarm`": {
        return hasAlarm;
      }
      case "`remindersString`": {
        return remindersString;
      }
      default: {
        // Any other name, including a column of another table, throws instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
