/* Stand-in for DBFlow 3.x (not served by any registry): a schema step run by DatabaseDefinition on create/upgrade. */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {
    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
