/*
 * Maps BackupFolderEntity objects to and from the SQLite table `BackupFolderEntity` for DBFlow's
 * ModelAdapter. It supplies the create and insert SQL, binds model fields into ContentValues or
 * prepared-statement slots, reads rows back from a Cursor, and builds the id-equality clause that
 * exists uses. Column metadata and name lookup go to BackupFolderEntity_Table. Because id
 * auto-increments, insert binding leaves it out, while full binding puts it in slot 1 and shifts
 * every other column one slot right.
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

public final class BackupFolderEntity_Adapter extends ModelAdapter<BackupFolderEntity> {
   public BackupFolderEntity_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   public final Class<BackupFolderEntity> getModelClass() {
      return BackupFolderEntity.class;
   }

   public final String getTableName() {
      return "`BackupFolderEntity`";
   }

   /**
    * Stores the generated row id on the model after an insert; intValue narrows the Number to int,
    * so ids beyond int range would not fit.
    */
   public final void updateAutoIncrement(BackupFolderEntity model, Number id) {
      model.id = id.intValue();
   }

   public final Number getAutoIncrementingId(BackupFolderEntity model) {
      return model.id;
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final IProperty[] getAllColumnProperties() {
      return BackupFolderEntity_Table.getAllColumnProperties();
   }

   /**
    * Leaves id out so the database assigns it; a null path is written as SQL NULL, and the boolean
    * status is stored as 1 or 0.
    */
   public final void bindToInsertValues(ContentValues values, BackupFolderEntity model) {
      values.put(BackupFolderEntity_Table.type.getCursorKey(), model.type);
      values.put(BackupFolderEntity_Table.lastSync.getCursorKey(), model.lastSync);
      if (model.path != null) {
         values.put(BackupFolderEntity_Table.path.getCursorKey(), model.path);
      } else {
         values.putNull(BackupFolderEntity_Table.path.getCursorKey());
      }

      values.put(BackupFolderEntity_Table.status.getCursorKey(), model.status ? 1 : 0);
   }

   /**
    * Full variant for updates: puts id first, then reuses the insert values for the remaining four
    * columns.
    */
   public final void bindToContentValues(ContentValues values, BackupFolderEntity model) {
      values.put(BackupFolderEntity_Table.id.getCursorKey(), model.id);
      this.bindToInsertValues(values, model);
   }

   /**
    * Slots are 1-based and offset by start: with start 0, type goes to slot 1, lastSync to 2, path
    * to 3 and status to 4, matching the four placeholders of getInsertStatementQuery.
    */
   public final void bindToInsertStatement(DatabaseStatement statement, BackupFolderEntity model, int start) {
      statement.bindLong(start + 1, model.type);
      statement.bindLong(start + 2, model.lastSync);
      if (model.path != null) {
         statement.bindString(start + 3, model.path);
      } else {
         statement.bindNull(start + 3);
      }

      statement.bindLong(start + 4, model.status ? 1L : 0L);
   }

   /**
    * Binds id to slot 1 and passes start 1, so type lands in slot 2 and status in slot 5, matching
    * the five placeholders of getCompiledStatementQuery.
    */
   public final void bindToStatement(DatabaseStatement statement, BackupFolderEntity model) {
      statement.bindLong(1, model.id);
      this.bindToInsertStatement(statement, model, 1);
   }

   public final String getInsertStatementQuery() {
      return "INSERT INTO `BackupFolderEntity`(`type`,`lastSync`,`path`,`status`) VALUES (?,?,?,?)";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `BackupFolderEntity`(`id`,`type`,`lastSync`,`path`,`status`) VALUES (?,?,?,?,?)";
   }

   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `BackupFolderEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`type` INTEGER,`lastSync` INTEGER,`path` TEXT,`status` INTEGER);";
   }

   /**
    * Each column is found by name; a missing column (index -1) or SQL NULL resets the field to 0,
    * 0L, null or false instead of keeping the model's previous value.
    */
   public final void loadFromCursor(Cursor cursor, BackupFolderEntity model) {
      int index = cursor.getColumnIndex("id");
      if (index != -1 && !cursor.isNull(index)) {
         model.id = cursor.getInt(index);
      } else {
         model.id = 0;
      }

      index = cursor.getColumnIndex("type");
      if (index != -1 && !cursor.isNull(index)) {
         model.type = cursor.getInt(index);
      } else {
         model.type = 0;
      }

      index = cursor.getColumnIndex("lastSync");
      if (index != -1 && !cursor.isNull(index)) {
         model.lastSync = cursor.getLong(index);
      } else {
         model.lastSync = 0L;
      }

      index = cursor.getColumnIndex("path");
      if (index != -1 && !cursor.isNull(index)) {
         model.path = cursor.getString(index);
      } else {
         model.path = null;
      }

      index = cursor.getColumnIndex("status");
      if (index == -1 || cursor.isNull(index)) {
         model.status = false;
      } else {
         // Only a stored value of exactly 1 reads as true; 0, 2 or -1 all give false.
         int value = cursor.getInt(index);
         boolean status;
         if(value == 1) {
            status = true;
         } else {
            status = false;
         }
         model.status = status;
      }
   }

   public final boolean exists(BackupFolderEntity model, DatabaseWrapper wrapper) {
      boolean exists = true;
      // An id of 0 or less counts as never inserted and returns false without querying; otherwise
      // rows matching the id are counted.
      if (model.id <= 0 || (new Select(Method.count()).from(BackupFolderEntity.class).where(this.getPrimaryConditionClause(model)).count(wrapper) <= 0L)) {
         exists = false;
      }

      return exists;
   }

   public final ConditionGroup getPrimaryConditionClause(BackupFolderEntity model) {
      ConditionGroup clause = ConditionGroup.clause();
      // Matches on id alone, the table's primary key.
      clause.and(BackupFolderEntity_Table.id.eq(model.id));
      return clause;
   }

   public final BackupFolderEntity newInstance() {
      return new BackupFolderEntity();
   }

   public final BaseProperty getProperty(String name) {
      return BackupFolderEntity_Table.getProperty(name);
   }
}
