/* Stand-in for DBFlow 3.x (not served by any registry): column types for AlterTableMigration. */
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER, TEXT
}
