/*
 * Declares the DBFlow database that the entity tables belong to, and the schema changes applied
 * when an existing database is upgraded. Both migrations are tied to version 8, so DBFlow runs
 * them during that upgrade, each adding one column to its table.
 */
package com.syrorio.database;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.syrorio.entity.AntiSpamPhoneEntity;
import com.syrorio.entity.BackupFolderEntity;
import com.syrorio.utils.Logger;

/**
 * The separator sets how helper class names are formed, as in AntiSpamPhoneEntity_Table.
 */
@Database(name = DataBase.NAME, version = DataBase.VERSION, generatedClassSeparator = "_")
public class DataBase {

    protected final String TAG = getClass().getSimpleName();

    public static final String NAME = "tms_db";

    /**
     * Both migrations below use this constant, so raising it also moves them to the new version.
     */
    public static final int VERSION = 8;


    @Migration(version = VERSION, database = DataBase.class)
    public static class Migration4BackupFolderEntity extends AlterTableMigration<BackupFolderEntity> {

        public Migration4BackupFolderEntity(Class<BackupFolderEntity> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            Logger.e("Migration4BackupFolderEntity", "onPreMigrate_!!!!!!!!!");
            // addColumn only queues the column; the ALTER TABLE runs in the migrate step after
            // onPreMigrate, and existing rows get NULL in the new column.
            addColumn(SQLiteType.INTEGER, "playMusic");
        }

        @Override
        public void onPostMigrate() {
            super.onPostMigrate();
        }
    }

    @Migration(version = VERSION, database = DataBase.class)
    public static class Migration4AntiSpamPhoneEntity extends AlterTableMigration<AntiSpamPhoneEntity> {
        public Migration4AntiSpamPhoneEntity(Class<AntiSpamPhoneEntity> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            Logger.e("Migration4AntiSpamPhoneEntity", "onPreMigrate_!!!!!!!!!");
            addColumn(SQLiteType.TEXT, "userId");
        }

        @Override
        public void onPostMigrate() {
            super.onPostMigrate();
        }
    }

}
