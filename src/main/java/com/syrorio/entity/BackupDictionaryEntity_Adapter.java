/*
 * Maps BackupDictionaryEntity objects to and from rows of the BackupDictionaryEntity SQLite table
 * through DBFlow's ModelAdapter. Writes take one of two paths that share one column order:
 * ContentValues keyed by column name (bindToInsertValues, with bindToContentValues adding id), or
 * positional statement parameters (bindToInsertStatement, with bindToStatement putting id first
 * and shifting the rest by one). Reads go through loadFromCursor, which fills an existing instance
 * such as one from newInstance. The id column is the autoincrement key: updateAutoIncrement copies
 * it into the model, and exists and getPrimaryConditionClause look rows up by it.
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

public final class BackupDictionaryEntity_Adapter extends ModelAdapter<BackupDictionaryEntity> {
  /**
   * Creates an Adapter with an DatabaseDefinition
   */
  public BackupDictionaryEntity_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BackupDictionaryEntity> getModelClass() {
    return BackupDictionaryEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`BackupDictionaryEntity`";
  }

  @Override
  public final void updateAutoIncrement(BackupDictionaryEntity model, Number id) {
    // The key arrives as a Number and is narrowed with intValue because model.id is an int.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(BackupDictionaryEntity model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return BackupDictionaryEntity_Table.getAllColumnProperties();
  }

  /**
   * Binds the seven non-key columns by name; each null string gets an explicit putNull so the
   * column is written as SQL NULL instead of being left out of the ContentValues.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, BackupDictionaryEntity model) {
    if (model.word != null) {
      values.put(BackupDictionaryEntity_Table.word.getCursorKey(), model.word);
    } else {
      values.putNull(BackupDictionaryEntity_Table.word.getCursorKey());
    }
    if (model.shortcut != null) {
      values.put(BackupDictionaryEntity_Table.shortcut.getCursorKey(), model.shortcut);
    } else {
      values.putNull(BackupDictionaryEntity_Table.shortcut.getCursorKey());
    }
    if (model.locale != null) {
      values.put(BackupDictionaryEntity_Table.locale.getCursorKey(), model.locale);
    } else {
      values.putNull(BackupDictionaryEntity_Table.locale.getCursorKey());
    }
    if (model.appId != null) {
      values.put(BackupDictionaryEntity_Table.appId.getCursorKey(), model.appId);
    } else {
      values.putNull(BackupDictionaryEntity_Table.appId.getCursorKey());
    }
    if (model.frequency != null) {
      values.put(BackupDictionaryEntity_Table.frequency.getCursorKey(), model.frequency);
    } else {
      values.putNull(BackupDictionaryEntity_Table.frequency.getCursorKey());
    }
    // Booleans are stored as INTEGER 1 or 0; loadFromCursor turns them back into booleans by
    // comparing with 1.
    values.put(BackupDictionaryEntity_Table.synced.getCursorKey(), model.synced ? 1 : 0);
    values.put(BackupDictionaryEntity_Table.restore.getCursorKey(), model.restore ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, BackupDictionaryEntity model) {
    // Adds the key column ahead of the others, for writes that address an existing row by id.
    values.put(BackupDictionaryEntity_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Positions run from start + 1 to start + 7 in the column order of getInsertStatementQuery;
   * start 0 fills that query's seven placeholders, and start 1 fills placeholders 2 to 8 of
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BackupDictionaryEntity model, int start) {
    if (model.word != null) {
      statement.bindString(start + 1, model.word);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.shortcut != null) {
      statement.bindString(start + 2, model.shortcut);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.locale != null) {
      statement.bindString(start + 3, model.locale);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.appId != null) {
      statement.bindString(start + 4, model.appId);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.frequency != null) {
      statement.bindString(start + 5, model.frequency);
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.synced ? 1L : 0L);
    statement.bindLong(start + 7, model.restore ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BackupDictionaryEntity model) {
    // Placeholder 1 of getCompiledStatementQuery is id, so the other columns are bound with an
    // offset of 1: word goes to position 2 and restore to 8.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so that SQLite assigns it through AUTOINCREMENT.
    return "INSERT INTO `BackupDictionaryEntity`(`word`,`shortcut`,`locale`,`appId`,`frequency`,`synced`,`restore`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BackupDictionaryEntity`(`id`,`word`,`shortcut`,`locale`,`appId`,`frequency`,`synced`,`restore`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table already exists; frequency is stored as TEXT,
    // and synced and restore are stored as INTEGER flags.
    return "CREATE TABLE IF NOT EXISTS `BackupDictionaryEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`word` TEXT,`shortcut` TEXT,`locale` TEXT,`appId` TEXT,`frequency` TEXT,`synced` INTEGER,`restore` INTEGER);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, BackupDictionaryEntity model) {
    // getColumnIndex returns -1 when the cursor lacks the column, as with a narrow projection;
    // both that case and SQL NULL fall back to a default (0, null or false), so a reused model
    // keeps no stale values.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_word = cursor.getColumnIndex("word");
    if (index_word != -1 && !cursor.isNull(index_word)) {
      model.word = cursor.getString(index_word);
    } else {
      model.word = null;
    }
    int index_shortcut = cursor.getColumnIndex("shortcut");
    if (index_shortcut != -1 && !cursor.isNull(index_shortcut)) {
      model.shortcut = cursor.getString(index_shortcut);
    } else {
      model.shortcut = null;
    }
    int index_locale = cursor.getColumnIndex("locale");
    if (index_locale != -1 && !cursor.isNull(index_locale)) {
      model.locale = cursor.getString(index_locale);
    } else {
      model.locale = null;
    }
    int index_appId = cursor.getColumnIndex("appId");
    if (index_appId != -1 && !cursor.isNull(index_appId)) {
      model.appId = cursor.getString(index_appId);
    } else {
      model.appId = null;
    }
    int index_frequency = cursor.getColumnIndex("frequency");
    if (index_frequency != -1 && !cursor.isNull(index_frequency)) {
      model.frequency = cursor.getString(index_frequency);
    } else {
      model.frequency = null;
    }
    int index_synced = cursor.getColumnIndex("synced");
    if (index_synced != -1 && !cursor.isNull(index_synced)) {
      // Only 1 reads as true; 0 or any other integer, such as 2, gives false.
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
  public final boolean exists(BackupDictionaryEntity model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false without touching the database; otherwise a SELECT COUNT on
    // the id clause decides the result.
    return model.id > 0
    && new Select(Method.count())
    .from(BackupDictionaryEntity.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0L;}

  @Override
  public final ConditionGroup getPrimaryConditionClause(BackupDictionaryEntity model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key is id alone, so this clause matches at most one row.
    clause.and(BackupDictionaryEntity_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final BackupDictionaryEntity newInstance() {
    return new BackupDictionaryEntity();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Throws IllegalArgumentException for any name that is not one of this table's columns.
    return BackupDictionaryEntity_Table.getProperty(columnName);
  }
}
