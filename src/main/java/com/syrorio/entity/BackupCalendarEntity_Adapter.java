/*
 * Maps BackupCalendarEntity objects to and from rows of the `BackupCalendarEntity` SQLite table
 * for DBFlow's ModelAdapter. Writes go through bindToInsertValues or bindToInsertStatement, reads
 * go through loadFromCursor, and existence checks run a count query keyed on id. Column metadata
 * comes from BackupCalendarEntity_Table. The insert query, the statement positions, the creation
 * schema and the cursor reads all use the same twenty columns in the same order, so adding or
 * renaming a field means changing each of them together. Booleans are stored as integers 1 or 0,
 * and the other non-key fields are stored as nullable TEXT.
 */
package com.syrorio.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class BackupCalendarEntity_Adapter extends ModelAdapter<BackupCalendarEntity> {
  /**
   * The holder argument is not used; only databaseDefinition reaches the superclass.
   */
  public BackupCalendarEntity_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BackupCalendarEntity> getModelClass() {
    return BackupCalendarEntity.class;
  }

  @Override
  public final String getTableName() {
    // The table name is returned already backtick-quoted, matching the quoted name used inside the
    // queries below.
    return "`BackupCalendarEntity`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return BackupCalendarEntity_Table.getAllColumnProperties();
  }

  /**
   * Copies all twenty fields into values, keyed by column name, with booleans turned into 1 or 0;
   * for example, restore = true puts 1 under restore.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, BackupCalendarEntity model) {
    // id and oldID are written with no null check, unlike the String fields below.
    values.put(BackupCalendarEntity_Table.id.getCursorKey(), model.id);
    // Storing synced and restore as 1 or 0 matches loadFromCursor, which reads only 1 as true.
    values.put(BackupCalendarEntity_Table.oldID.getCursorKey(), model.oldID);
    values.put(BackupCalendarEntity_Table.synced.getCursorKey(), model.synced ? 1 : 0);
    values.put(BackupCalendarEntity_Table.restore.getCursorKey(), model.restore ? 1 : 0);
    // Writing an explicit NULL keeps every column present in values, so a null field clears the
    // stored value rather than being left out of the map.
    if (model.calendarAccountName != null) {
      values.put(BackupCalendarEntity_Table.calendarAccountName.getCursorKey(), model.calendarAccountName);
    } else {
      values.putNull(BackupCalendarEntity_Table.calendarAccountName.getCursorKey());
    }
    if (model.title != null) {
      values.put(BackupCalendarEntity_Table.title.getCursorKey(), model.title);
    } else {
      values.putNull(BackupCalendarEntity_Table.title.getCursorKey());
    }
    if (model.description != null) {
      values.put(BackupCalendarEntity_Table.description.getCursorKey(), model.description);
    } else {
      values.putNull(BackupCalendarEntity_Table.description.getCursorKey());
    }
    if (model.organaizer != null) {
      values.put(BackupCalendarEntity_Table.organaizer.getCursorKey(), model.organaizer);
    } else {
      values.putNull(BackupCalendarEntity_Table.organaizer.getCursorKey());
    }
    if (model.dtStart != null) {
      values.put(BackupCalendarEntity_Table.dtStart.getCursorKey(), model.dtStart);
    } else {
      values.putNull(BackupCalendarEntity_Table.dtStart.getCursorKey());
    }
    if (model.dtEnd != null) {
      values.put(BackupCalendarEntity_Table.dtEnd.getCursorKey(), model.dtEnd);
    } else {
      values.putNull(BackupCalendarEntity_Table.dtEnd.getCursorKey());
    }
    if (model.timeZone != null) {
      values.put(BackupCalendarEntity_Table.timeZone.getCursorKey(), model.timeZone);
    } else {
      values.putNull(BackupCalendarEntity_Table.timeZone.getCursorKey());
    }
    if (model.duration != null) {
      values.put(BackupCalendarEntity_Table.duration.getCursorKey(), model.duration);
    } else {
      values.putNull(BackupCalendarEntity_Table.duration.getCursorKey());
    }
    if (model.rrule != null) {
      values.put(BackupCalendarEntity_Table.rrule.getCursorKey(), model.rrule);
    } else {
      values.putNull(BackupCalendarEntity_Table.rrule.getCursorKey());
    }
    if (model.hasAttendeeData != null) {
      values.put(BackupCalendarEntity_Table.hasAttendeeData.getCursorKey(), model.hasAttendeeData);
    } else {
      values.putNull(BackupCalendarEntity_Table.hasAttendeeData.getCursorKey());
    }
    if (model.eventStatus != null) {
      values.put(BackupCalendarEntity_Table.eventStatus.getCursorKey(), model.eventStatus);
    } else {
      values.putNull(BackupCalendarEntity_Table.eventStatus.getCursorKey());
    }
    if (model.eventLocation != null) {
      values.put(BackupCalendarEntity_Table.eventLocation.getCursorKey(), model.eventLocation);
    } else {
      values.putNull(BackupCalendarEntity_Table.eventLocation.getCursorKey());
    }
    if (model.eventColor != null) {
      values.put(BackupCalendarEntity_Table.eventColor.getCursorKey(), model.eventColor);
    } else {
      values.putNull(BackupCalendarEntity_Table.eventColor.getCursorKey());
    }
    if (model.eventColorKey != null) {
      values.put(BackupCalendarEntity_Table.eventColorKey.getCursorKey(), model.eventColorKey);
    } else {
      values.putNull(BackupCalendarEntity_Table.eventColorKey.getCursorKey());
    }
    if (model.hasAlarm != null) {
      values.put(BackupCalendarEntity_Table.hasAlarm.getCursorKey(), model.hasAlarm);
    } else {
      values.putNull(BackupCalendarEntity_Table.hasAlarm.getCursorKey());
    }
    if (model.remindersString != null) {
      values.put(BackupCalendarEntity_Table.remindersString.getCursorKey(), model.remindersString);
    } else {
      values.putNull(BackupCalendarEntity_Table.remindersString.getCursorKey());
    }
  }

  /**
   * Uses the same column set as insert, id included, so values built here also carry the primary
   * key.
   */
  @Override
  public final void bindToContentValues(ContentValues values, BackupCalendarEntity model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds the same twenty values by position, and start shifts every index. With start 0, id goes
   * to parameter 1 and remindersString to 20; with start 3 they go to 4 and 23. Positions follow
   * the column order of getInsertStatementQuery, so reordering one without the other puts values
   * in the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BackupCalendarEntity model,
      int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.oldID);
    // Booleans are bound as 1L or 0L, the encoding that loadFromCursor reads back.
    statement.bindLong(3 + start, model.synced ? 1L : 0L);
    statement.bindLong(4 + start, model.restore ? 1L : 0L);
    // Each String field keeps its fixed slot whether it is null or not, so later positions never
    // shift.
    if (model.calendarAccountName != null) {
      statement.bindString(5 + start, model.calendarAccountName);
    } else {
      statement.bindNull(5 + start);
    }
    if (model.title != null) {
      statement.bindString(6 + start, model.title);
    } else {
      statement.bindNull(6 + start);
    }
    if (model.description != null) {
      statement.bindString(7 + start, model.description);
    } else {
      statement.bindNull(7 + start);
    }
    if (model.organaizer != null) {
      statement.bindString(8 + start, model.organaizer);
    } else {
      statement.bindNull(8 + start);
    }
    if (model.dtStart != null) {
      statement.bindString(9 + start, model.dtStart);
    } else {
      statement.bindNull(9 + start);
    }
    if (model.dtEnd != null) {
      statement.bindString(10 + start, model.dtEnd);
    } else {
      statement.bindNull(10 + start);
    }
    if (model.timeZone != null) {
      statement.bindString(11 + start, model.timeZone);
    } else {
      statement.bindNull(11 + start);
    }
    if (model.duration != null) {
      statement.bindString(12 + start, model.duration);
    } else {
      statement.bindNull(12 + start);
    }
    if (model.rrule != null) {
      statement.bindString(13 + start, model.rrule);
    } else {
      statement.bindNull(13 + start);
    }
    if (model.hasAttendeeData != null) {
      statement.bindString(14 + start, model.hasAttendeeData);
    } else {
      statement.bindNull(14 + start);
    }
    if (model.eventStatus != null) {
      statement.bindString(15 + start, model.eventStatus);
    } else {
      statement.bindNull(15 + start);
    }
    if (model.eventLocation != null) {
      statement.bindString(16 + start, model.eventLocation);
    } else {
      statement.bindNull(16 + start);
    }
    if (model.eventColor != null) {
      statement.bindString(17 + start, model.eventColor);
    } else {
      statement.bindNull(17 + start);
    }
    if (model.eventColorKey != null) {
      statement.bindString(18 + start, model.eventColorKey);
    } else {
      statement.bindNull(18 + start);
    }
    if (model.hasAlarm != null) {
      statement.bindString(19 + start, model.hasAlarm);
    } else {
      statement.bindNull(19 + start);
    }
    if (model.remindersString != null) {
      statement.bindString(20 + start, model.remindersString);
    } else {
      statement.bindNull(20 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BackupCalendarEntity model) {
    // With offset 0 this binds parameters 1 to 20, matching the placeholders of
    // getInsertStatementQuery.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Twenty placeholders, one per column, in the order bindToInsertStatement binds them.
    return "INSERT INTO `BackupCalendarEntity`(`id`,`oldID`,`synced`,`restore`,`calendarAccountName`,`title`,`description`,`organaizer`,`dtStart`,`dtEnd`,`timeZone`,`duration`,`rrule`,`hasAttendeeData`,`eventStatus`,`eventLocation`,`eventColor`,`eventColorKey`,`hasAlarm`,`remindersString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same text as getInsertStatementQuery, so a compiled statement is bound the same way.
    return "INSERT INTO `BackupCalendarEntity`(`id`,`oldID`,`synced`,`restore`,`calendarAccountName`,`title`,`description`,`organaizer`,`dtStart`,`dtEnd`,`timeZone`,`duration`,`rrule`,`hasAttendeeData`,`eventStatus`,`eventLocation`,`eventColor`,`eventColorKey`,`hasAlarm`,`remindersString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the only key column and is not AUTOINCREMENT, so the id value supplied on insert
    // decides the row. Every other column accepts NULL. IF NOT EXISTS lets this run against an
    // existing table without error, but it leaves an older schema unchanged.
    return "CREATE TABLE IF NOT EXISTS `BackupCalendarEntity`(`id` INTEGER,`oldID` INTEGER,`synced` INTEGER,`restore` INTEGER,`calendarAccountName` TEXT,`title` TEXT,`description` TEXT,`organaizer` TEXT,`dtStart` TEXT,`dtEnd` TEXT,`timeZone` TEXT,`duration` TEXT,`rrule` TEXT,`hasAttendeeData` TEXT,`eventStatus` TEXT,`eventLocation` TEXT,`eventColor` TEXT,`eventColorKey` TEXT,`hasAlarm` TEXT,`remindersString` TEXT, PRIMARY KEY(`id`));";
  }

  /**
   * Each column is looked up by name, so the cursor's column order does not matter and a
   * projection that lacks a column is tolerated. A missing column (index -1) or an SQL NULL resets
   * the field to 0, false or null, so a reused model never keeps values from an earlier row.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, BackupCalendarEntity model) {
    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1 && !cursor.isNull(indexid)) {
      // getInt reads the column as a 32-bit int.
      model.id = cursor.getInt(indexid);
    } else {
      model.id = 0;
    }
    int indexoldID = cursor.getColumnIndex("oldID");
    if(indexoldID != -1 && !cursor.isNull(indexoldID)) {
      model.oldID = cursor.getInt(indexoldID);
    } else {
      model.oldID = 0;
    }
    int indexsynced = cursor.getColumnIndex("synced");
    if(indexsynced != -1 && !cursor.isNull(indexsynced)) {
      // Only exactly 1 reads as true; 0, 2 or -1 all give false.
      model.synced = cursor.getInt(indexsynced) == 1;
    } else {
      model.synced = false;
    }
    int indexrestore = cursor.getColumnIndex("restore");
    if(indexrestore != -1 && !cursor.isNull(indexrestore)) {
      model.restore = cursor.getInt(indexrestore) == 1;
    } else {
      model.restore = false;
    }
    int indexcalendarAccountName = cursor.getColumnIndex("calendarAccountName");
    if(indexcalendarAccountName != -1 && !cursor.isNull(indexcalendarAccountName)) {
      model.calendarAccountName = cursor.getString(indexcalendarAccountName);
    } else {
      model.calendarAccountName = null;
    }
    int indextitle = cursor.getColumnIndex("title");
    if(indextitle != -1 && !cursor.isNull(indextitle)) {
      model.title = cursor.getString(indextitle);
    } else {
      model.title = null;
    }
    int indexdescription = cursor.getColumnIndex("description");
    if(indexdescription != -1 && !cursor.isNull(indexdescription)) {
      model.description = cursor.getString(indexdescription);
    } else {
      model.description = null;
    }
    int indexorganaizer = cursor.getColumnIndex("organaizer");
    if(indexorganaizer != -1 && !cursor.isNull(indexorganaizer)) {
      model.organaizer = cursor.getString(indexorganaizer);
    } else {
      model.organaizer = null;
    }
    int indexdtStart = cursor.getColumnIndex("dtStart");
    if(indexdtStart != -1 && !cursor.isNull(indexdtStart)) {
      model.dtStart = cursor.getString(indexdtStart);
    } else {
      model.dtStart = null;
    }
    int indexdtEnd = cursor.getColumnIndex("dtEnd");
    if(indexdtEnd != -1 && !cursor.isNull(indexdtEnd)) {
      model.dtEnd = cursor.getString(indexdtEnd);
    } else {
      model.dtEnd = null;
    }
    int indextimeZone = cursor.getColumnIndex("timeZone");
    if(indextimeZone != -1 && !cursor.isNull(indextimeZone)) {
      model.timeZone = cursor.getString(indextimeZone);
    } else {
      model.timeZone = null;
    }
    int indexduration = cursor.getColumnIndex("duration");
    if(indexduration != -1 && !cursor.isNull(indexduration)) {
      model.duration = cursor.getString(indexduration);
    } else {
      model.duration = null;
    }
    int indexrrule = cursor.getColumnIndex("rrule");
    if(indexrrule != -1 && !cursor.isNull(indexrrule)) {
      model.rrule = cursor.getString(indexrrule);
    } else {
      model.rrule = null;
    }
    int indexhasAttendeeData = cursor.getColumnIndex("hasAttendeeData");
    if(indexhasAttendeeData != -1 && !cursor.isNull(indexhasAttendeeData)) {
      model.hasAttendeeData = cursor.getString(indexhasAttendeeData);
    } else {
      model.hasAttendeeData = null;
    }
    int indexeventStatus = cursor.getColumnIndex("eventStatus");
    if(indexeventStatus != -1 && !cursor.isNull(indexeventStatus)) {
      model.eventStatus = cursor.getString(indexeventStatus);
    } else {
      model.eventStatus = null;
    }
    int indexeventLocation = cursor.getColumnIndex("eventLocation");
    if(indexeventLocation != -1 && !cursor.isNull(indexeventLocation)) {
      model.eventLocation = cursor.getString(indexeventLocation);
    } else {
      model.eventLocation = null;
    }
    int indexeventColor = cursor.getColumnIndex("eventColor");
    if(indexeventColor != -1 && !cursor.isNull(indexeventColor)) {
      model.eventColor = cursor.getString(indexeventColor);
    } else {
      model.eventColor = null;
    }
    int indexeventColorKey = cursor.getColumnIndex("eventColorKey");
    if(indexeventColorKey != -1 && !cursor.isNull(indexeventColorKey)) {
      model.eventColorKey = cursor.getString(indexeventColorKey);
    } else {
      model.eventColorKey = null;
    }
    int indexhasAlarm = cursor.getColumnIndex("hasAlarm");
    if(indexhasAlarm != -1 && !cursor.isNull(indexhasAlarm)) {
      model.hasAlarm = cursor.getString(indexhasAlarm);
    } else {
      model.hasAlarm = null;
    }
    int indexremindersString = cursor.getColumnIndex("remindersString");
    if(indexremindersString != -1 && !cursor.isNull(indexremindersString)) {
      model.remindersString = cursor.getString(indexremindersString);
    } else {
      model.remindersString = null;
    }
  }

  @Override
  public final boolean exists(BackupCalendarEntity model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals model.id; for id 7, any stored row with id 7 makes this true.
    // The query runs through wrapper, so it sees that connection's current state.
    return new Select(Method.count()).from(BackupCalendarEntity.class).where(getPrimaryConditionClause(model)).count(wrapper)>0;
  }

  /**
   * Row identity rests on id alone; oldID and the other columns are not part of the condition.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(BackupCalendarEntity model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(BackupCalendarEntity_Table.id.eq(model.id));
    return clause;
  }

  /**
   * loadFromCursor assigns every field, so the constructor's defaults are overwritten when a row
   * is loaded into this instance.
   */
  @Override
  public final BackupCalendarEntity newInstance() {
    return new BackupCalendarEntity();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Unknown names throw IllegalArgumentException from BackupCalendarEntity_Table.getProperty.
    return BackupCalendarEntity_Table.getProperty(name);
  }
}
