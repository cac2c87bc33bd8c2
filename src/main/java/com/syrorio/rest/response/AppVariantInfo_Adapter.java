/*
 * Maps AppVariantInfo objects to and from rows of the `AppVariantInfo` SQLite table for DBFlow's
 * ModelAdapter machinery. On the write path, bindToContentValues hands off to bindToInsertValues,
 * and bindToStatement hands off to bindToInsertStatement with offset 0. The latter fills the 13
 * placeholders of the insert query in column order. On the read path, newInstance supplies an
 * empty object that loadFromCursor fills column by column, looking each column up by name. Row
 * identity rests on packageName alone: getPrimaryConditionClause builds the condition that exists
 * counts against. All column keys and properties come from AppVariantInfo_Table.
 */
package com.syrorio.rest.response;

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
 * This is used internally by dbflow to process an {@link AppVariantInfo}. It will
 * drive how the data gets written into the SQLite database.
 */
public final class AppVariantInfo_Adapter extends ModelAdapter<AppVariantInfo> {
    
    
    /**
     * Creates the adapter for {@link com.syrorio.rest.response.AppVariantInfo}.
     */
    public AppVariantInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        
    }
    
    @Override
    public final Class<AppVariantInfo> getModelClass() {
        return AppVariantInfo.class;
    }
    
    @Override
    public final String getTableName() {
        // The backtick-quoted name matches the quoting used in the creation and insert queries.
        return "`AppVariantInfo`";
    }
    
    @Override
    public final IProperty[] getAllColumnProperties() {
        // The array lists the columns in the same order as the insert query, from packageName to
        // deniedPermissionsString.
        return AppVariantInfo_Table.getAllColumnProperties(
);
    }
    
    @Override
    public final void bindToInsertValues(ContentValues values, AppVariantInfo model) {
        
        // A null string is written as an explicit SQL NULL with putNull rather than left out, so
        // every one of the 13 column keys is always present in the ContentValues.
        if (model.packageName != null) {
            values.put(AppVariantInfo_Table.packageName.getCursorKey(), model.packageName);
        } else {
    values.putNull(AppVariantInfo_Table.packageName.getCursorKey());
}
        
        if (model.title != null) {
            values.put(AppVariantInfo_Table.title.getCursorKey(), model.title);
        } else {
    values.putNull(AppVariantInfo_Table.title.getCursorKey());
}
        
        // SQLite has no boolean type, so true is stored as 1 and false as 0; loadFromCursor turns
        // these back into booleans by testing for 1.
        values.put(AppVariantInfo_Table.analyse.getCursorKey(), model.analyse ? 1 : 0);
        values.put(AppVariantInfo_Table.filtered.getCursorKey(), model.filtered ? 1 : 0);
        
        if (model.status != null) {
            values.put(AppVariantInfo_Table.status.getCursorKey(), model.status);
        } else {
    values.putNull(AppVariantInfo_Table.status.getCursorKey());
}
        
        if (model.sourceStatus != null) {
            values.put(AppVariantInfo_Table.sourceStatus.getCursorKey(), model.sourceStatus);
        } else {
    values.putNull(AppVariantInfo_Table.sourceStatus.getCursorKey());
}
        
        if (model.mark != null) {
            values.put(AppVariantInfo_Table.mark.getCursorKey(), model.mark);
        } else {
    values.putNull(AppVariantInfo_Table.mark.getCursorKey());
}
        
        if (model.source != null) {
            values.put(AppVariantInfo_Table.source.getCursorKey(), model.source);
        } else {
    values.putNull(AppVariantInfo_Table.source.getCursorKey());
}
        
        values.put(AppVariantInfo_Table.isUpload.getCursorKey(), model.isUpload ? 1 : 0);
        values.put(AppVariantInfo_Table.system.getCursorKey(), model.system ? 1 : 0);
        
        if (model.signatureStatus != null) {
            values.put(AppVariantInfo_Table.signatureStatus.getCursorKey(), model.signatureStatus);
        } else {
    values.putNull(AppVariantInfo_Table.signatureStatus.getCursorKey());
}
        
        if (model.permissionsString != null) {
            values.put(AppVariantInfo_Table.permissionsString.getCursorKey(), model.permissionsString);
        } else {
    values.putNull(AppVariantInfo_Table.permissionsString.getCursorKey());
}
        
        if (model.deniedPermissionsString != null) {
            values.put(AppVariantInfo_Table.deniedPermissionsString.getCursorKey(), model.deniedPermissionsString);
        } else {
    values.putNull(AppVariantInfo_Table.deniedPermissionsString.getCursorKey());
}
        
    }
    
    @Override
    public final void bindToContentValues(ContentValues values, AppVariantInfo model) {
        // The content values for this table are the same as the insert values, including the
        // primary key packageName.
        bindToInsertValues(values, model);
    }
    
    /**
     * The start offset is added to each 1-based index. With start 0, packageName binds to 1 and
     * deniedPermissionsString to 13; with start 5, they bind to 6 and 18. The index order must
     * match the column list in getInsertStatementQuery, or values land in the wrong columns.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AppVariantInfo model, int start) {
        
        if (model.packageName != null) {
            statement.bindString(start + 1, model.packageName);
        } else {
    statement.bindNull(start + 1);
}
        
        if (model.title != null) {
            statement.bindString(start + 2, model.title);
        } else {
    statement.bindNull(start + 2);
}
        
        // Booleans are bound as 1L or 0L, matching the INTEGER columns and the 1/0 encoding used
        // in bindToInsertValues.
        statement.bindLong(start + 3, model.analyse ? 1L : 0L);
        statement.bindLong(start + 4, model.filtered ? 1L : 0L);
        
        if (model.status != null) {
            statement.bindString(start + 5, model.status);
        } else {
    statement.bindNull(start + 5);
}
        
        if (model.sourceStatus != null) {
            statement.bindString(start + 6, model.sourceStatus);
        } else {
    statement.bindNull(start + 6);
}
        
        if (model.mark != null) {
            statement.bindString(start + 7, model.mark);
        } else {
    statement.bindNull(start + 7);
}
        
        if (model.source != null) {
            statement.bindString(start + 8, model.source);
        } else {
    statement.bindNull(start + 8);
}
        
        statement.bindLong(start + 9, model.isUpload ? 1L : 0L);
        statement.bindLong(start + 10, model.system ? 1L : 0L);
        
        if (model.signatureStatus != null) {
            statement.bindString(start + 11, model.signatureStatus);
        } else {
    statement.bindNull(start + 11);
}
        
        if (model.permissionsString != null) {
            statement.bindString(start + 12, model.permissionsString);
        } else {
    statement.bindNull(start + 12);
}
        
        if (model.deniedPermissionsString != null) {
            statement.bindString(start + 13, model.deniedPermissionsString);
        } else {
    statement.bindNull(start + 13);
        }
    }
    
    @Override
    public final void bindToStatement(DatabaseStatement statement, AppVariantInfo model) {
        // An offset of 0 lines indices 1 to 13 up with the 13 placeholders of the insert query.
        bindToInsertStatement(statement, model, 0);
    }
    
    @Override
    public final String getInsertStatementQuery() {
        // The 13 column names and placeholders appear in the same order as the indices in
        // bindToInsertStatement. Reordering or adding a column here means changing the binds,
        // bindToInsertValues and getCreationQuery together.
        return "INSERT INTO `AppVariantInfo`(`packageName`,`title`,`analyse`,`filtered`,`status`,`sourceStatus`,`mark`,`source`,`isUpload`,`system`,`signatureStatus`,`permissionsString`,`deniedPermissionsString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getCompiledStatementQuery() {
        // This returns the same text as getInsertStatementQuery, so both statement paths bind
        // values the same way.
        return "INSERT INTO `AppVariantInfo`(`packageName`,`title`,`analyse`,`filtered`,`status`,`sourceStatus`,`mark`,`source`,`isUpload`,`system`,`signatureStatus`,`permissionsString`,`deniedPermissionsString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getCreationQuery() {
        // packageName is the only primary key and has no NOT NULL constraint, and the boolean
        // fields are INTEGER columns. IF NOT EXISTS means that running this against a database
        // that already has the table leaves that table as it is.
        return "CREATE TABLE IF NOT EXISTS `AppVariantInfo`(`packageName` TEXT,`title` TEXT,`analyse` INTEGER,`filtered` INTEGER,`status` TEXT,`sourceStatus` TEXT,`mark` TEXT,`source` TEXT,`isUpload` INTEGER,`system` INTEGER,`signatureStatus` TEXT,`permissionsString` TEXT,`deniedPermissionsString` TEXT, PRIMARY KEY(`packageName`));";
    }
    
    @Override
    public final void loadFromCursor(Cursor cursor, AppVariantInfo model) {
        
        

        // getColumnIndex returns -1 when the cursor has no such column, for example when a query
        // selects only some columns. In that case, and for SQL NULL, the field is reset to null
        // rather than kept. This stops a model reused across rows from carrying values over from
        // the previous row.
        int index_packageName= cursor.getColumnIndex("packageName");
      
        if (index_packageName != -1 && !cursor.isNull(index_packageName)) {
            model.packageName = cursor.getString(index_packageName);
        } else {
            model.packageName = null;
        }
        
        

        int index_title= cursor.getColumnIndex("title");
      
        if (index_title != -1 && !cursor.isNull(index_title)) {
            model.title = cursor.getString(index_title);
        } else {
            model.title = null;
        }
        
        

        int index_analyse= cursor.getColumnIndex("analyse");
      
        if (index_analyse != -1 && !cursor.isNull(index_analyse)) {
                        // Only a stored 1 reads as true. A stored 2, a 0, a NULL or a missing
                        // column all give false.
                        model.analyse = cursor.getInt(index_analyse) == 1;
                    } else {
            model.analyse = false;
        }
        
        

        int index_filtered= cursor.getColumnIndex("filtered");
      
        if (index_filtered != -1 && !cursor.isNull(index_filtered)) {
                        model.filtered = cursor.getInt(index_filtered) == 1;
                    } else {
            model.filtered = false;
        }
        
        

        int index_status= cursor.getColumnIndex("status");
      
        if (index_status != -1 && !cursor.isNull(index_status)) {
            model.status = cursor.getString(index_status);
        } else {
            model.status = null;
        }
        
        

        int index_sourceStatus= cursor.getColumnIndex("sourceStatus");
      
        if (index_sourceStatus != -1 && !cursor.isNull(index_sourceStatus)) {
            model.sourceStatus = cursor.getString(index_sourceStatus);
        } else {
            model.sourceStatus = null;
        }
        
        

        int index_mark= cursor.getColumnIndex("mark");
      
        if (index_mark != -1 && !cursor.isNull(index_mark)) {
            model.mark = cursor.getString(index_mark);
        } else {
            model.mark = null;
        }
        
        

        int index_source= cursor.getColumnIndex("source");
      
        if (index_source != -1 && !cursor.isNull(index_source)) {
            model.source = cursor.getString(index_source);
        } else {
            model.source = null;
        }
        
        

        int index_isUpload= cursor.getColumnIndex("isUpload");
      
        if (index_isUpload != -1 && !cursor.isNull(index_isUpload)) {
                        // The same 1-means-true rule applies here; an upload flag never written,
                        // or read from a cursor without this column, comes back false.
                        model.isUpload = cursor.getInt(index_isUpload) == 1;
                    } else {
            model.isUpload = false;
        }
        
        

        int index_system= cursor.getColumnIndex("system");
      
        if (index_system != -1 && !cursor.isNull(index_system)) {
                        model.system = cursor.getInt(index_system) == 1;
                    } else {
            model.system = false;
        }
        
        

        int index_signatureStatus= cursor.getColumnIndex("signatureStatus");
      
        if (index_signatureStatus != -1 && !cursor.isNull(index_signatureStatus)) {
            model.signatureStatus = cursor.getString(index_signatureStatus);
        } else {
            model.signatureStatus = null;
        }
        
        

        int index_permissionsString= cursor.getColumnIndex("permissionsString");
      
        if (index_permissionsString != -1 && !cursor.isNull(index_permissionsString)) {
            model.permissionsString = cursor.getString(index_permissionsString);
        } else {
            model.permissionsString = null;
        }
        
        

        int index_deniedPermissionsString= cursor.getColumnIndex("deniedPermissionsString");
      
        if (index_deniedPermissionsString != -1 && !cursor.isNull(index_deniedPermissionsString)) {
            model.deniedPermissionsString = cursor.getString(index_deniedPermissionsString);
        } else {
            model.deniedPermissionsString = null;
        }
        
    }
    
    @Override
    public final boolean exists(AppVariantInfo model, DatabaseWrapper wrapper) {
        // This runs a COUNT query filtered by the model's packageName on each call and returns
        // true when at least one row matches.
        return new Select(Method.count()).from(AppVariantInfo.class)
                .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }
    
    @Override
    public final ConditionGroup getPrimaryConditionClause(AppVariantInfo model) {
        // The clause holds one equality on packageName, the table's only primary-key column, so
        // two objects with the same packageName refer to the same row.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(AppVariantInfo_Table.packageName.eq(model.packageName));
        return clause;
    }
    
    @Override
    public final AppVariantInfo newInstance() {
        // This returns an empty object for loadFromCursor to fill; no field is set here.
        return new AppVariantInfo();
    }
    
    @Override
    public final BaseProperty getProperty(String key) {
        // The lookup happens in AppVariantInfo_Table.getProperty, which throws
        // IllegalArgumentException for a name that is not one of the 13 columns.
        return AppVariantInfo_Table.getProperty(key);
    }
    
}
