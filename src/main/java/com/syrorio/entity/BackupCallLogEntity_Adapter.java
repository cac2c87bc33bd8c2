/*
 * Maps BackupCallLogEntity objects to and from the `BackupCallLogEntity` SQLite table through
 * DBFlow's ModelAdapter contract. It supplies the table name, the creation and insert SQL, and
 * binds model fields into ContentValues or compiled statements, then reads them back from a
 * Cursor. Column keys come from the BackupCallLogEntity_Table properties. The order of binds in
 * bindToInsertStatement must match the column order of getInsertStatementQuery, and
 * bindToStatement shifts that order by one to put id first. Booleans are stored as integer 1 or 0.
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

public final class BackupCallLogEntity_Adapter extends ModelAdapter<BackupCallLogEntity> {
  public BackupCallLogEntity_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BackupCallLogEntity> getModelClass() {
    return BackupCallLogEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`BackupCallLogEntity`";
  }

  @Override
  public final void updateAutoIncrement(BackupCallLogEntity model, Number id) {
    // The database reports the new row id as a Number; it is narrowed to the int id field.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(BackupCallLogEntity model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted name of the AUTOINCREMENT primary key column declared in getCreationQuery.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return BackupCallLogEntity_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BackupCallLogEntity model) {
    values.put(BackupCallLogEntity_Table.type.getCursorKey(), model.type);
    values.put(BackupCallLogEntity_Table.date.getCursorKey(), model.date);
    // A null number is written as SQL NULL, which loadFromCursor turns back into a null field.
    if (model.number != null) {
      values.put(BackupCallLogEntity_Table.number.getCursorKey(), model.number);
    } else {
      values.putNull(BackupCallLogEntity_Table.number.getCursorKey());
    }
    values.put(BackupCallLogEntity_Table.duration.getCursorKey(), model.duration);
    // The columns are INTEGER, so true is stored as 1 and false as 0; loadFromCursor treats only 1
    // as true.
    values.put(BackupCallLogEntity_Table.synced.getCursorKey(), model.synced? 1 : 0);
    values.put(BackupCallLogEntity_Table.restore.getCursorKey(), model.restore? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, BackupCallLogEntity model) {
    // Unlike the insert values, this set includes id, so the row keeps its existing key.
    values.put(BackupCallLogEntity_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BackupCallLogEntity model,
      int start) {
    // Placeholders run from start+1 to start+6 in the column order of the insert query; with start
    // 0, type binds at 1 and restore at 6.
    statement.bindLong(start + 1, model.type);
    statement.bindLong(start + 2, model.date);
    if (model.number != null) {
      statement.bindString(start + 3, model.number);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.duration);
    statement.bindLong(start + 5, model.synced? 1L : 0L);
    statement.bindLong(start + 6, model.restore? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BackupCallLogEntity model) {
    // Id takes placeholder 1, and passing start 1 moves type to 2 through restore to 7, matching
    // the seven columns of getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Id is left out so SQLite assigns it through AUTOINCREMENT.
    return "INSERT INTO `BackupCallLogEntity`(`type`,`date`,`number`,`duration`,`synced`,`restore`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same as the insert query but with id first, for binding a model whose id is already known.
    return "INSERT INTO `BackupCallLogEntity`(`id`,`type`,`date`,`number`,`duration`,`synced`,`restore`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on every open without failing once the table exists.
    return "CREATE TABLE IF NOT EXISTS `BackupCallLogEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`type` INTEGER,`date` INTEGER,`number` TEXT,`duration` INTEGER,`synced` INTEGER,`restore` INTEGER);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, BackupCallLogEntity model) {
    // Each column is looked up by name; a column absent from the cursor (-1) or holding NULL
    // yields 0, null or false, so a partial projection still loads.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_type = cursor.getColumnIndex("type");
    if (index_type != -1 && !cursor.isNull(index_type)) {
      model.type = cursor.getInt(index_type);
    } else {
      model.type = 0;
    }
    int index_date = cursor.getColumnIndex("date");
    if (index_date != -1 && !cursor.isNull(index_date)) {
      model.date = cursor.getLong(index_date);
    } else {
      model.date = 0;
    }
    int index_number = cursor.getColumnIndex("number");
    if (index_number != -1 && !cursor.isNull(index_number)) {
      model.number = cursor.getString(index_number);
    } else {
      model.number = null;
    }
    int index_duration = cursor.getColumnIndex("duration");
    if (index_duration != -1 && !cursor.isNull(index_duration)) {
      model.duration = cursor.getInt(index_duration);
    } else {
      model.duration = 0;
    }
    int index_synced = cursor.getColumnIndex("synced");
    if (index_synced != -1 && !cursor.isNull(index_synced)) {
      // Any stored value other than 1, such as 2, reads as false.
      model.synced = cursor.getInt(index_synced) == 1;
    } else {
      model.synced = false;
    }
    int index_restore = cursor.getColumnIndex("restore");
    if (index_restore != -1 && !cursor.isNull(index_restore)) {
      model.restore = cursor.getInt(index_restore) == 1;
    } else {
      model.restore = false;
    }
  }

  @Override
  public final boolean exists(BackupCallLogEntity model, DatabaseWrapper wrapper) {
    // An id of 0 or below counts as never saved and returns false without querying; otherwise it
    // counts rows whose id matches.
    return model.id > 0 && new Select(Method.count()).from(BackupCallLogEntity.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(BackupCallLogEntity model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Id is the only primary key, so one equality term identifies the row.
    clause.and(BackupCallLogEntity_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final BackupCallLogEntity newInstance() {
    return new BackupCallLogEntity();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Unknown column names make the table class throw IllegalArgumentException.
    return BackupCallLogEntity_Table.getProperty(name);
  }
}
