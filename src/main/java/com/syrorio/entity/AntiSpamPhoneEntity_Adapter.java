/*
 * Maps AntiSpamPhoneEntity objects to and from rows of the AntiSpamPhoneEntity table for DBFlow.
 * Values are written either into ContentValues keyed by column name or into a prepared statement
 * by position, and read back from a cursor by column name, with absent or NULL columns turning
 * into Java defaults. Row identity for exists and other primary-key lookups comes from the phone
 * column alone, through getPrimaryConditionClause.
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

/**
 * This is generated code. Please do not modify
 */
public final class AntiSpamPhoneEntity_Adapter extends ModelAdapter<AntiSpamPhoneEntity> {
    /**
     * Constructor that takes in the {@link DatabaseHolder} for relationships, {@link
     * DatabaseDefinition} for foreign key resolution.
     */
    public AntiSpamPhoneEntity_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Returns the {@link Class} that this class adapts.
     */
    @Override
    public final Class<AntiSpamPhoneEntity> getModelClass() {
        return AntiSpamPhoneEntity.class;
    }

    /**
     * Returns the name of the table in the DB that this class adapts.
     */
    @Override
    public final String getTableName() {
        return "`AntiSpamPhoneEntity`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Column order here matches the INSERT column list and the statement positions below.
        return AntiSpamPhoneEntity_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AntiSpamPhoneEntity model) {
        // Null strings are put as explicit NULLs so the column is set to NULL rather than left out
        // of the values.
        if (model.phone != null) {
            values.put(AntiSpamPhoneEntity_Table.phone.getCursorKey(), model.phone);
        } else {
            values.putNull(AntiSpamPhoneEntity_Table.phone.getCursorKey());
        }

        if (model.internationalPhone != null) {
            values.put(AntiSpamPhoneEntity_Table.internationalPhone.getCursorKey(), model.internationalPhone);
        } else {
            values.putNull(AntiSpamPhoneEntity_Table.internationalPhone.getCursorKey());
        }

        // The boolean is stored as 1 or 0 because SQLite has no boolean type; loadFromCursor reads
        // it back by comparing with 1.
        values.put(AntiSpamPhoneEntity_Table.on.getCursorKey(), model.on ? 1 : 0);
        values.put(AntiSpamPhoneEntity_Table.calls.getCursorKey(), model.calls);
        values.put(AntiSpamPhoneEntity_Table.sms.getCursorKey(), model.sms);
        values.put(AntiSpamPhoneEntity_Table.from.getCursorKey(), model.from);
    }

    @Override
    public final void bindToContentValues(ContentValues values, AntiSpamPhoneEntity model) {
        // Shares the insert binding, so both paths write all six columns, the phone key included.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AntiSpamPhoneEntity model, int start) {
        // Positions are offset by start, so phone is at start+1 through from at start+6, in the
        // same order as the INSERT column list.
        if (model.phone != null) {
            statement.bindString(start + 1, model.phone);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.internationalPhone != null) {
            statement.bindString(start + 2, model.internationalPhone);
        } else {
            statement.bindNull(start + 2);
        }

        statement.bindLong(start + 3, model.on ? 1L : 0L);
        statement.bindLong(start + 4, (long) model.calls);
        statement.bindLong(start + 5, (long) model.sms);
        statement.bindLong(start + 6, (long) model.from);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AntiSpamPhoneEntity model) {
        // A start of 0 binds the six values to positions 1 to 6 of the compiled INSERT.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Column names are backquoted because on and from are SQL keywords.
        return "INSERT INTO `AntiSpamPhoneEntity`(`phone`,`internationalPhone`,`on`,`calls`,`sms`,`from`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AntiSpamPhoneEntity`(`phone`,`internationalPhone`,`on`,`calls`,`sms`,`from`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes the statement harmless on a database where the table is already
        // present.
        return "CREATE TABLE IF NOT EXISTS `AntiSpamPhoneEntity`(`phone` TEXT,`internationalPhone` TEXT,`on` INTEGER,`calls` INTEGER,`sms` INTEGER,`from` INTEGER, PRIMARY KEY(`phone`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, AntiSpamPhoneEntity model) {
        // Each column is looked up by name; a column missing from the cursor (index -1) or holding
        // NULL gives null, false or 0, so partial projections still load.
        int indexphone = cursor.getColumnIndex("phone");
        if (indexphone != -1 && !cursor.isNull(indexphone)) {
            model.phone = cursor.getString(indexphone);
        } else {
            model.phone = null;
        }

        int indexinternationalPhone = cursor.getColumnIndex("internationalPhone");
        if (indexinternationalPhone != -1 && !cursor.isNull(indexinternationalPhone)) {
            model.internationalPhone = cursor.getString(indexinternationalPhone);
        } else {
            model.internationalPhone = null;
        }

        int indexon = cursor.getColumnIndex("on");
        if (indexon != -1 && !cursor.isNull(indexon)) {
            // Only the exact value 1 counts as on; 0 and any other integer read as false.
            model.on = cursor.getInt(indexon) == 1;
        } else {
            model.on = false;
        }

        int indexcalls = cursor.getColumnIndex("calls");
        if (indexcalls != -1 && !cursor.isNull(indexcalls)) {
            model.calls = cursor.getInt(indexcalls);
        } else {
            model.calls = 0;
        }

        int indexsms = cursor.getColumnIndex("sms");
        if (indexsms != -1 && !cursor.isNull(indexsms)) {
            model.sms = cursor.getInt(indexsms);
        } else {
            model.sms = 0;
        }

        int indexfrom = cursor.getColumnIndex("from");
        if (indexfrom != -1 && !cursor.isNull(indexfrom)) {
            model.from = cursor.getInt(indexfrom);
        } else {
            // A NULL from becomes 0, which is FROM_BLACK_LIST, the same default the constructor
            // sets.
            model.from = 0;
        }
    }

    @Override
    public final boolean exists(AntiSpamPhoneEntity model, DatabaseWrapper wrapper) {
        // Counts rows whose phone equals the model's phone; any count above zero means the row
        // exists.
        return new Select(Method.count()).from(AntiSpamPhoneEntity.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(AntiSpamPhoneEntity model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Only phone is used, so two objects equal by internationalPhone but differing in phone
        // address different rows.
        clause.and(AntiSpamPhoneEntity_Table.phone.eq(model.phone));
        return clause;
    }

    @Override
    public final AntiSpamPhoneEntity newInstance() {
        // Uses the no-argument constructor, so from starts at FROM_BLACK_LIST before
        // loadFromCursor overwrites it.
        return new AntiSpamPhoneEntity();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Throws IllegalArgumentException for a name that is not a column of this table.
        return AntiSpamPhoneEntity_Table.getProperty(name);
    }
}
