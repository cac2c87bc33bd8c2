/*
 * Maps BackupFileEntity objects to and from rows of the BackupFileEntity SQLite table. id is the
 * autoincrement key that updateAutoIncrement copies back into the model. Non-key columns are
 * written either by name into ContentValues or by position into statements, in the same order in
 * both cases, and loadFromCursor fills a model from a cursor row. The table has four non-key
 * columns: an int type, nullable path and checkSum strings, and a long size.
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

public final class BackupFileEntity_Adapter extends ModelAdapter<BackupFileEntity> {
  /**
   * Creates an Adapter with an DatabaseDefinition
   */
  public BackupFileEntity_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BackupFileEntity> getModelClass() {
    return BackupFileEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`BackupFileEntity`";
  }

  @Override
  public final void updateAutoIncrement(BackupFileEntity model, Number id) {
    // intValue narrows the key to fit the int id field.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(BackupFileEntity model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return BackupFileEntity_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BackupFileEntity model) {
    // type and size are primitives and cannot be null, so they are put directly; only path and
    // checkSum need a null branch.
    values.put(BackupFileEntity_Table.type.getCursorKey(), model.type);
    if (model.path != null) {
      values.put(BackupFileEntity_Table.path.getCursorKey(), model.path);
    } else {
      values.putNull(BackupFileEntity_Table.path.getCursorKey());
    }
    if (model.checkSum != null) {
      values.put(BackupFileEntity_Table.checkSum.getCursorKey(), model.checkSum);
    } else {
      values.putNull(BackupFileEntity_Table.checkSum.getCursorKey());
    }
    values.put(BackupFileEntity_Table.size.getCursorKey(), model.size);
  }

  @Override
  public final void bindToContentValues(ContentValues values, BackupFileEntity model) {
    values.put(BackupFileEntity_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BackupFileEntity model, int start) {
    // Fills start + 1 to start + 4 in the order type, path, checkSum, size; the int type widens to
    // long for bindLong.
    statement.bindLong(start + 1, model.type);
    if (model.path != null) {
      statement.bindString(start + 2, model.path);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.checkSum != null) {
      statement.bindString(start + 3, model.checkSum);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.size);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BackupFileEntity model) {
    // id takes placeholder 1 of getCompiledStatementQuery, so type lands at 2 and size at 5.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `BackupFileEntity`(`type`,`path`,`checkSum`,`size`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BackupFileEntity`(`id`,`type`,`path`,`checkSum`,`size`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // SQLite INTEGER holds up to 64 bits, which covers the full long range that size is read back
    // with through getLong.
    return "CREATE TABLE IF NOT EXISTS `BackupFileEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`type` INTEGER,`path` TEXT,`checkSum` TEXT,`size` INTEGER);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, BackupFileEntity model) {
    // A column missing from the cursor (index -1) or holding NULL resets the field: id and type to
    // 0, path and checkSum to null, size to 0L.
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
    int index_path = cursor.getColumnIndex("path");
    if (index_path != -1 && !cursor.isNull(index_path)) {
      model.path = cursor.getString(index_path);
    } else {
      model.path = null;
    }
    int index_checkSum = cursor.getColumnIndex("checkSum");
    if (index_checkSum != -1 && !cursor.isNull(index_checkSum)) {
      model.checkSum = cursor.getString(index_checkSum);
    } else {
      model.checkSum = null;
    }
    int index_size = cursor.getColumnIndex("size");
    if (index_size != -1 && !cursor.isNull(index_size)) {
      model.size = cursor.getLong(index_size);
    } else {
      model.size = 0L;
    }
  }

  @Override
  public final boolean exists(BackupFileEntity model, DatabaseWrapper wrapper) {
    // Returns false without a query when id is 0 or below; otherwise it counts the rows that match
    // getPrimaryConditionClause and reports whether there are any.
    return model.id > 0
    && new Select(Method.count())
    .from(BackupFileEntity.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0L;}

  @Override
  public final ConditionGroup getPrimaryConditionClause(BackupFileEntity model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Matches on id alone, the table's only key column.
    clause.and(BackupFileEntity_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final BackupFileEntity newInstance() {
    return new BackupFileEntity();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return BackupFileEntity_Table.getProperty(columnName);
  }
}
