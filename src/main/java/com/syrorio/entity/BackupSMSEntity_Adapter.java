/*
 * Maps BackupSMSEntity to the `BackupSMSEntity` table for DBFlow. It supplies creation and insert
 * SQL, binds fields into ContentValues or statement slots, reads rows from a Cursor, and builds
 * the smsID clause that exists uses. The key is not auto-increment, so smsID is bound on every
 * path, and the insert and compiled queries are the same text.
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

public final class BackupSMSEntity_Adapter extends ModelAdapter<BackupSMSEntity> {
   public BackupSMSEntity_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   public final Class<BackupSMSEntity> getModelClass() {
      return BackupSMSEntity.class;
   }

   public final String getTableName() {
      return "`BackupSMSEntity`";
   }

   public final IProperty[] getAllColumnProperties() {
      return BackupSMSEntity_Table.getAllColumnProperties();
   }

   /**
    * smsID is written along with the data columns; a null address or body becomes SQL NULL, while
    * type, date and person are stored as they are.
    */
   public final void bindToInsertValues(ContentValues values, BackupSMSEntity model) {
      values.put(BackupSMSEntity_Table.smsID.getCursorKey(), model.smsID);
      if (model.address != null) {
         values.put(BackupSMSEntity_Table.address.getCursorKey(), model.address);
      } else {
         values.putNull(BackupSMSEntity_Table.address.getCursorKey());
      }

      if (model.body != null) {
         values.put(BackupSMSEntity_Table.body.getCursorKey(), model.body);
      } else {
         values.putNull(BackupSMSEntity_Table.body.getCursorKey());
      }

      values.put(BackupSMSEntity_Table.type.getCursorKey(), model.type);
      values.put(BackupSMSEntity_Table.date.getCursorKey(), model.date);
      values.put(BackupSMSEntity_Table.person.getCursorKey(), model.person);
   }

   /**
    * Identical to the insert values because no column is generated by the database.
    */
   public final void bindToContentValues(ContentValues values, BackupSMSEntity model) {
      this.bindToInsertValues(values, model);
   }

   /**
    * Uses slots start+1 through start+6 in the order smsID, address, body, type, date, person,
    * matching the six placeholders of both insert queries.
    */
   public final void bindToInsertStatement(DatabaseStatement statement, BackupSMSEntity model, int start) {
      statement.bindLong(start + 1, model.smsID);
      if (model.address != null) {
         statement.bindString(start + 2, model.address);
      } else {
         statement.bindNull(start + 2);
      }

      if (model.body != null) {
         statement.bindString(start + 3, model.body);
      } else {
         statement.bindNull(start + 3);
      }

      statement.bindLong(start + 4, model.type);
      statement.bindLong(start + 5, model.date);
      statement.bindLong(start + 6, model.person);
   }

   public final void bindToStatement(DatabaseStatement statement, BackupSMSEntity model) {
      // Start 0 puts smsID in slot 1 and person in slot 6.
      this.bindToInsertStatement(statement, model, 0);
   }

   public final String getInsertStatementQuery() {
      return "INSERT INTO `BackupSMSEntity`(`smsID`,`address`,`body`,`type`,`date`,`person`) VALUES (?,?,?,?,?,?)";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `BackupSMSEntity`(`smsID`,`address`,`body`,`type`,`date`,`person`) VALUES (?,?,?,?,?,?)";
   }

   public final String getCreationQuery() {
      // smsID is declared as the primary key in a table constraint, without AUTOINCREMENT, so the
      // table never generates key values.
      return "CREATE TABLE IF NOT EXISTS `BackupSMSEntity`(`smsID` INTEGER,`address` TEXT,`body` TEXT,`type` INTEGER,`date` INTEGER,`person` INTEGER, PRIMARY KEY(`smsID`));";
   }

   /**
    * Each column is found by name; a missing column or SQL NULL resets the field to 0, 0L or null,
    * so a query that selects only some columns yields defaults for the rest instead of the model's
    * previous values.
    */
   public final void loadFromCursor(Cursor cursor, BackupSMSEntity model) {
      int index = cursor.getColumnIndex("smsID");
      if (index != -1 && !cursor.isNull(index)) {
         model.smsID = cursor.getInt(index);
      } else {
         model.smsID = 0;
      }

      index = cursor.getColumnIndex("address");
      if (index != -1 && !cursor.isNull(index)) {
         model.address = cursor.getString(index);
      } else {
         model.address = null;
      }

      index = cursor.getColumnIndex("body");
      if (index != -1 && !cursor.isNull(index)) {
         model.body = cursor.getString(index);
      } else {
         model.body = null;
      }

      index = cursor.getColumnIndex("type");
      if (index != -1 && !cursor.isNull(index)) {
         model.type = cursor.getInt(index);
      } else {
         model.type = 0;
      }

      index = cursor.getColumnIndex("date");
      if (index != -1 && !cursor.isNull(index)) {
         model.date = cursor.getLong(index);
      } else {
         model.date = 0L;
      }

      index = cursor.getColumnIndex("person");
      if (index != -1 && !cursor.isNull(index)) {
         model.person = cursor.getInt(index);
      } else {
         model.person = 0;
      }

   }

   public final boolean exists(BackupSMSEntity model, DatabaseWrapper wrapper) {
      boolean exists;
      // No guard on the key value, unlike the folder adapter: even an smsID of 0 runs the count
      // query, and exists is true when at least one row matches.
      if (new Select(Method.count()).from(BackupSMSEntity.class).where(this.getPrimaryConditionClause(model)).count(wrapper) > 0L) {
         exists = true;
      } else {
         exists = false;
      }

      return exists;
   }

   public final ConditionGroup getPrimaryConditionClause(BackupSMSEntity model) {
      ConditionGroup clause = ConditionGroup.clause();
      // Matches on smsID alone, the table's declared primary key.
      clause.and(BackupSMSEntity_Table.smsID.eq(model.smsID));
      return clause;
   }

   public final BackupSMSEntity newInstance() {
      return new BackupSMSEntity();
   }

   public final BaseProperty getProperty(String name) {
      return BackupSMSEntity_Table.getProperty(name);
   }
}
