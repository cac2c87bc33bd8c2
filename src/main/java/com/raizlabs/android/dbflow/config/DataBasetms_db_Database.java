package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.syrorio.database.DataBase;
import com.syrorio.entity.AntiSpamPhoneEntity;
import com.syrorio.entity.AntiSpamPhoneEntity_Adapter;
import com.syrorio.entity.BackupCalendarEntity;
import com.syrorio.entity.BackupCalendarEntity_Adapter;
import com.syrorio.entity.BackupCallLogEntity;
import com.syrorio.entity.BackupCallLogEntity_Adapter;
import com.syrorio.entity.BackupContactEntity;
import com.syrorio.entity.BackupContactEntity_Adapter;
import com.syrorio.entity.BackupDictionaryEntity;
import com.syrorio.entity.BackupDictionaryEntity_Adapter;
import com.syrorio.entity.BackupFileEntity;
import com.syrorio.entity.BackupFileEntity_Adapter;
import com.syrorio.entity.BackupFolderEntity;
import com.syrorio.entity.BackupFolderEntity_Adapter;
import com.syrorio.entity.BackupSMSEntity;
import com.syrorio.entity.BackupSMSEntity_Adapter;
import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.rest.response.AppVariantInfo_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the {@link DatabaseDefinition} for the "tms_db" database.
 */
public final class DataBasetms_db_Database extends DatabaseDefinition {

    /**
     * Registers every table class with this definition, so a lookup by model class in the holder
     * resolves to the "tms_db" database. A new entity needs an entry here as well as in the
     * models, name and adapter maps below.
     */
    public DataBasetms_db_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(BackupSMSEntity.class, this);
        holder.putDatabaseForTable(AppVariantInfo.class, this);
        holder.putDatabaseForTable(BackupCalendarEntity.class, this);
        holder.putDatabaseForTable(BackupCallLogEntity.class, this);
        holder.putDatabaseForTable(BackupFileEntity.class, this);
        holder.putDatabaseForTable(AntiSpamPhoneEntity.class, this);
        holder.putDatabaseForTable(BackupFolderEntity.class, this);
        holder.putDatabaseForTable(BackupDictionaryEntity.class, this);
        holder.putDatabaseForTable(BackupContactEntity.class, this);

        // Migrations are keyed by the target schema version. An upgrade runs the lists whose key
        // lies above the stored version and at or below getDatabaseVersion(), so a device on
        // version 3 runs both 4 and 7.
        List<Migration> migrations;
        migrations = new ArrayList<>();
        // The list is put into the map before it is filled. Later add calls still show up because
        // the map holds the same list object.
        migrationMap.put(4, migrations);
        migrations.add(new DataBase.Migration4AntiSpamPhoneEntity(AntiSpamPhoneEntity.class));

        migrations = new ArrayList<>();
        migrationMap.put(7, migrations);
        migrations.add(new DataBase.Migration4BackupFolderEntity(BackupFolderEntity.class));

        // Each model is added to three structures in step: the model list, the table-name lookup
        // and the adapter map. The name string must match the table name the adapter uses, or
        // lookups by name will miss.
        models.add(BackupSMSEntity.class);
        modelTableNames.put("BackupSMSEntity", BackupSMSEntity.class);
        // Each adapter gets the holder and this definition, so it is built against this database's
        // configuration.
        modelAdapters.put(BackupSMSEntity.class, new BackupSMSEntity_Adapter(holder, this));

        models.add(AppVariantInfo.class);
        modelTableNames.put("AppVariantInfo", AppVariantInfo.class);
        modelAdapters.put(AppVariantInfo.class, new AppVariantInfo_Adapter(holder, this));

        models.add(BackupCalendarEntity.class);
        modelTableNames.put("BackupCalendarEntity", BackupCalendarEntity.class);
        modelAdapters.put(BackupCalendarEntity.class, new BackupCalendarEntity_Adapter(holder, this));

        models.add(BackupCallLogEntity.class);
        modelTableNames.put("BackupCallLogEntity", BackupCallLogEntity.class);
        modelAdapters.put(BackupCallLogEntity.class, new BackupCallLogEntity_Adapter(holder, this));

        models.add(BackupFileEntity.class);
        modelTableNames.put("BackupFileEntity", BackupFileEntity.class);
        modelAdapters.put(BackupFileEntity.class, new BackupFileEntity_Adapter(holder, this));

        models.add(AntiSpamPhoneEntity.class);
        modelTableNames.put("AntiSpamPhoneEntity", AntiSpamPhoneEntity.class);
        modelAdapters.put(AntiSpamPhoneEntity.class, new AntiSpamPhoneEntity_Adapter(holder, this));

        models.add(BackupFolderEntity.class);
        modelTableNames.put("BackupFolderEntity", BackupFolderEntity.class);
        modelAdapters.put(BackupFolderEntity.class, new BackupFolderEntity_Adapter(holder, this));

        models.add(BackupDictionaryEntity.class);
        modelTableNames.put("BackupDictionaryEntity", BackupDictionaryEntity.class);
        modelAdapters.put(BackupDictionaryEntity.class, new BackupDictionaryEntity_Adapter(holder, this));

        models.add(BackupContactEntity.class);
        modelTableNames.put("BackupContactEntity", BackupContactEntity.class);
        modelAdapters.put(BackupContactEntity.class, new BackupContactEntity_Adapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return DataBase.class;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    /**
     * Raising this number makes an existing install run onUpgrade. Any migration keyed above the
     * old value and at or below this one then runs, so schema changes need a matching migration
     * entry.
     */
    @Override
    public final int getDatabaseVersion() {
        return 8;
    }

    @Override
    public final String getDatabaseName() {
        return "tms_db";
    }
}
