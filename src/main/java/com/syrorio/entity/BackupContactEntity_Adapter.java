/*
 * Maps a backup-contact record between Java objects and one SQLite table through DBFlow's
 * ModelAdapter contract. Writes take one of two paths: bindToInsertValues fills a ContentValues
 * map keyed by column name, while bindToInsertStatement binds positional parameters for the
 * 29-placeholder INSERT text. Reads go the other way in loadFromCursor, which looks up each column
 * by name. The INSERT column list, the CREATE TABLE column list, the bind positions and the cursor
 * names must all name the same 29 columns, in the same order where order is used. Row identity
 * rests only on contactID, which is the table's primary key and the only column in the condition
 * that exists() counts against.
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
 * Each override below is a fixed answer for this one table, so a column added to or removed from
 * the model means editing the insert map, the positional binds, both INSERT strings, the CREATE
 * TABLE text and the cursor reader together.
 */
public final class BackupContactEntity_Adapter extends ModelAdapter<BackupContactEntity> {
  /**
   * Creates an Adapter with a {@link DatabaseDefinition}
   *
   * @param databaseDefinition
   */
  public BackupContactEntity_Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    // Only the database definition reaches the superclass.
    super(databaseDefinition);
  }

  /**
   * The framework uses this class object, for example as the FROM target when exists() builds its
   * count query.
   */
  @Override
  public final Class<BackupContactEntity> getModelClass() {
    return BackupContactEntity.class;
  }

  @Override
  public final String getTableName() {
    // The name is wrapped in backticks, the same quoting the SQL strings below use for every
    // identifier.
    return "`BackupContactEntity`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // The column list comes from the companion table class, so it lists what that class declares
    // and is not derived from the SQL strings here.
    return BackupContactEntity_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BackupContactEntity model) {
    // The three numeric columns are put without a null check; only the text columns further down
    // choose between put and putNull.
    values.put(BackupContactEntity_Table.contactID.getCursorKey(), model.contactID);
    values.put(BackupContactEntity_Table.oldContactID.getCursorKey(), model.oldContactID);
    values.put(BackupContactEntity_Table.status.getCursorKey(), model.status);
    // For each text column a null field stores an explicit SQL NULL instead of leaving the key out
    // of the map, so an update through this map clears the column rather than keeping its old
    // value.
    if (model.typesString != null) {
      values.put(BackupContactEntity_Table.typesString.getCursorKey(), model.typesString);
    } else {
      values.putNull(BackupContactEntity_Table.typesString.getCursorKey());
    }
    if (model.givenName != null) {
      values.put(BackupContactEntity_Table.givenName.getCursorKey(), model.givenName);
    } else {
      values.putNull(BackupContactEntity_Table.givenName.getCursorKey());
    }
    if (model.middleName != null) {
      values.put(BackupContactEntity_Table.middleName.getCursorKey(), model.middleName);
    } else {
      values.putNull(BackupContactEntity_Table.middleName.getCursorKey());
    }
    if (model.familyName != null) {
      values.put(BackupContactEntity_Table.familyName.getCursorKey(), model.familyName);
    } else {
      values.putNull(BackupContactEntity_Table.familyName.getCursorKey());
    }
    if (model.prefixName != null) {
      values.put(BackupContactEntity_Table.prefixName.getCursorKey(), model.prefixName);
    } else {
      values.putNull(BackupContactEntity_Table.prefixName.getCursorKey());
    }
    if (model.suffixName != null) {
      values.put(BackupContactEntity_Table.suffixName.getCursorKey(), model.suffixName);
    } else {
      values.putNull(BackupContactEntity_Table.suffixName.getCursorKey());
    }
    if (model.phoneticGivenName != null) {
      values.put(BackupContactEntity_Table.phoneticGivenName.getCursorKey(), model.phoneticGivenName);
    } else {
      values.putNull(BackupContactEntity_Table.phoneticGivenName.getCursorKey());
    }
    if (model.phoneticMiddleName != null) {
      values.put(BackupContactEntity_Table.phoneticMiddleName.getCursorKey(), model.phoneticMiddleName);
    } else {
      values.putNull(BackupContactEntity_Table.phoneticMiddleName.getCursorKey());
    }
    if (model.phoneticFamilyName != null) {
      values.put(BackupContactEntity_Table.phoneticFamilyName.getCursorKey(), model.phoneticFamilyName);
    } else {
      values.putNull(BackupContactEntity_Table.phoneticFamilyName.getCursorKey());
    }
    if (model.phonesString != null) {
      values.put(BackupContactEntity_Table.phonesString.getCursorKey(), model.phonesString);
    } else {
      values.putNull(BackupContactEntity_Table.phonesString.getCursorKey());
    }
    if (model.emailsString != null) {
      values.put(BackupContactEntity_Table.emailsString.getCursorKey(), model.emailsString);
    } else {
      values.putNull(BackupContactEntity_Table.emailsString.getCursorKey());
    }
    if (model.relationsString != null) {
      values.put(BackupContactEntity_Table.relationsString.getCursorKey(), model.relationsString);
    } else {
      values.putNull(BackupContactEntity_Table.relationsString.getCursorKey());
    }
    if (model.nicknamesString != null) {
      values.put(BackupContactEntity_Table.nicknamesString.getCursorKey(), model.nicknamesString);
    } else {
      values.putNull(BackupContactEntity_Table.nicknamesString.getCursorKey());
    }
    if (model.sipAddressesString != null) {
      values.put(BackupContactEntity_Table.sipAddressesString.getCursorKey(), model.sipAddressesString);
    } else {
      values.putNull(BackupContactEntity_Table.sipAddressesString.getCursorKey());
    }
    if (model.ImProtocolsString != null) {
      values.put(BackupContactEntity_Table.ImProtocolsString.getCursorKey(), model.ImProtocolsString);
    } else {
      values.putNull(BackupContactEntity_Table.ImProtocolsString.getCursorKey());
    }
    if (model.eventsString != null) {
      values.put(BackupContactEntity_Table.eventsString.getCursorKey(), model.eventsString);
    } else {
      values.putNull(BackupContactEntity_Table.eventsString.getCursorKey());
    }
    if (model.webSitesString != null) {
      values.put(BackupContactEntity_Table.webSitesString.getCursorKey(), model.webSitesString);
    } else {
      values.putNull(BackupContactEntity_Table.webSitesString.getCursorKey());
    }
    if (model.addressesString != null) {
      values.put(BackupContactEntity_Table.addressesString.getCursorKey(), model.addressesString);
    } else {
      values.putNull(BackupContactEntity_Table.addressesString.getCursorKey());
    }
    if (model.notesString != null) {
      values.put(BackupContactEntity_Table.notesString.getCursorKey(), model.notesString);
    } else {
      values.putNull(BackupContactEntity_Table.notesString.getCursorKey());
    }
    if (model.orgCompanyString != null) {
      values.put(BackupContactEntity_Table.orgCompanyString.getCursorKey(), model.orgCompanyString);
    } else {
      values.putNull(BackupContactEntity_Table.orgCompanyString.getCursorKey());
    }
    if (model.orgTitleString != null) {
      values.put(BackupContactEntity_Table.orgTitleString.getCursorKey(), model.orgTitleString);
    } else {
      values.putNull(BackupContactEntity_Table.orgTitleString.getCursorKey());
    }
    if (model.orgDepartmentString != null) {
      values.put(BackupContactEntity_Table.orgDepartmentString.getCursorKey(), model.orgDepartmentString);
    } else {
      values.putNull(BackupContactEntity_Table.orgDepartmentString.getCursorKey());
    }
    if (model.orgJobDescriptionString != null) {
      values.put(BackupContactEntity_Table.orgJobDescriptionString.getCursorKey(), model.orgJobDescriptionString);
    } else {
      values.putNull(BackupContactEntity_Table.orgJobDescriptionString.getCursorKey());
    }
    if (model.orgOfficeLocationString != null) {
      values.put(BackupContactEntity_Table.orgOfficeLocationString.getCursorKey(), model.orgOfficeLocationString);
    } else {
      values.putNull(BackupContactEntity_Table.orgOfficeLocationString.getCursorKey());
    }
    if (model.orgPhoneticNameString != null) {
      values.put(BackupContactEntity_Table.orgPhoneticNameString.getCursorKey(), model.orgPhoneticNameString);
    } else {
      values.putNull(BackupContactEntity_Table.orgPhoneticNameString.getCursorKey());
    }
    // Last entry of the map; after it, the map holds all 29 keys, the primary key contactID among
    // them.
    if (model.orgSymbolString != null) {
      values.put(BackupContactEntity_Table.orgSymbolString.getCursorKey(), model.orgSymbolString);
    } else {
      values.putNull(BackupContactEntity_Table.orgSymbolString.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, BackupContactEntity model) {
    // Insert and generic content-values binding share one body, so the map used for updates also
    // carries contactID and every other column.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BackupContactEntity model,
      int start) {
    // Position is 1-based and shifted by start. With start 0, contactID goes to 1, oldContactID to
    // 2 and orgSymbolString to 29; with start 5 the same fields go to 6, 7 and 34. The offsets
    // must follow the column order of getInsertStatementQuery.
    statement.bindLong(1 + start, model.contactID);
    statement.bindLong(2 + start, model.oldContactID);
    // The numeric fields are bound with bindLong and never take a NULL branch, so these columns
    // always receive a number.
    statement.bindLong(3 + start, model.status);
    // From offset 4 on, each text field binds its string or an explicit NULL, which keeps every
    // placeholder filled even when the field is unset.
    if (model.typesString != null) {
      statement.bindString(4 + start, model.typesString);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.givenName != null) {
      statement.bindString(5 + start, model.givenName);
    } else {
      statement.bindNull(5 + start);
    }
    if (model.middleName != null) {
      statement.bindString(6 + start, model.middleName);
    } else {
      statement.bindNull(6 + start);
    }
    if (model.familyName != null) {
      statement.bindString(7 + start, model.familyName);
    } else {
      statement.bindNull(7 + start);
    }
    if (model.prefixName != null) {
      statement.bindString(8 + start, model.prefixName);
    } else {
      statement.bindNull(8 + start);
    }
    if (model.suffixName != null) {
      statement.bindString(9 + start, model.suffixName);
    } else {
      statement.bindNull(9 + start);
    }
    if (model.phoneticGivenName != null) {
      statement.bindString(10 + start, model.phoneticGivenName);
    } else {
      statement.bindNull(10 + start);
    }
    if (model.phoneticMiddleName != null) {
      statement.bindString(11 + start, model.phoneticMiddleName);
    } else {
      statement.bindNull(11 + start);
    }
    if (model.phoneticFamilyName != null) {
      statement.bindString(12 + start, model.phoneticFamilyName);
    } else {
      statement.bindNull(12 + start);
    }
    if (model.phonesString != null) {
      statement.bindString(13 + start, model.phonesString);
    } else {
      statement.bindNull(13 + start);
    }
    if (model.emailsString != null) {
      statement.bindString(14 + start, model.emailsString);
    } else {
      statement.bindNull(14 + start);
    }
    if (model.relationsString != null) {
      statement.bindString(15 + start, model.relationsString);
    } else {
      statement.bindNull(15 + start);
    }
    if (model.nicknamesString != null) {
      statement.bindString(16 + start, model.nicknamesString);
    } else {
      statement.bindNull(16 + start);
    }
    if (model.sipAddressesString != null) {
      statement.bindString(17 + start, model.sipAddressesString);
    } else {
      statement.bindNull(17 + start);
    }
    // Position 18 lines up with the eighteenth name in the INSERT column list, the same capital-I
    // column used in the content-values map.
    if (model.ImProtocolsString != null) {
      statement.bindString(18 + start, model.ImProtocolsString);
    } else {
      statement.bindNull(18 + start);
    }
    if (model.eventsString != null) {
      statement.bindString(19 + start, model.eventsString);
    } else {
      statement.bindNull(19 + start);
    }
    if (model.webSitesString != null) {
      statement.bindString(20 + start, model.webSitesString);
    } else {
      statement.bindNull(20 + start);
    }
    if (model.addressesString != null) {
      statement.bindString(21 + start, model.addressesString);
    } else {
      statement.bindNull(21 + start);
    }
    if (model.notesString != null) {
      statement.bindString(22 + start, model.notesString);
    } else {
      statement.bindNull(22 + start);
    }
    if (model.orgCompanyString != null) {
      statement.bindString(23 + start, model.orgCompanyString);
    } else {
      statement.bindNull(23 + start);
    }
    if (model.orgTitleString != null) {
      statement.bindString(24 + start, model.orgTitleString);
    } else {
      statement.bindNull(24 + start);
    }
    if (model.orgDepartmentString != null) {
      statement.bindString(25 + start, model.orgDepartmentString);
    } else {
      statement.bindNull(25 + start);
    }
    if (model.orgJobDescriptionString != null) {
      statement.bindString(26 + start, model.orgJobDescriptionString);
    } else {
      statement.bindNull(26 + start);
    }
    if (model.orgOfficeLocationString != null) {
      statement.bindString(27 + start, model.orgOfficeLocationString);
    } else {
      statement.bindNull(27 + start);
    }
    if (model.orgPhoneticNameString != null) {
      statement.bindString(28 + start, model.orgPhoneticNameString);
    } else {
      statement.bindNull(28 + start);
    }
    // Position 29 is the last placeholder. Binding one more column without adding a placeholder to
    // the INSERT text would point past the statement's parameters.
    if (model.orgSymbolString != null) {
      statement.bindString(29 + start, model.orgSymbolString);
    } else {
      statement.bindNull(29 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BackupContactEntity model) {
    // Plain statements start at offset 0, so they fill exactly placeholders 1 through 29.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here is the contract for the positional binds above. There are 29 names and
    // 29 question marks, matching offsets 1 through 29.
    return "INSERT INTO `BackupContactEntity`(`contactID`,`oldContactID`,`status`,`typesString`,`givenName`,`middleName`,`familyName`,`prefixName`,`suffixName`,`phoneticGivenName`,`phoneticMiddleName`,`phoneticFamilyName`,`phonesString`,`emailsString`,`relationsString`,`nicknamesString`,`sipAddressesString`,`ImProtocolsString`,`eventsString`,`webSitesString`,`addressesString`,`notesString`,`orgCompanyString`,`orgTitleString`,`orgDepartmentString`,`orgJobDescriptionString`,`orgOfficeLocationString`,`orgPhoneticNameString`,`orgSymbolString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled-statement text is identical to the insert text, so both run through the same
    // positional binding.
    return "INSERT INTO `BackupContactEntity`(`contactID`,`oldContactID`,`status`,`typesString`,`givenName`,`middleName`,`familyName`,`prefixName`,`suffixName`,`phoneticGivenName`,`phoneticMiddleName`,`phoneticFamilyName`,`phonesString`,`emailsString`,`relationsString`,`nicknamesString`,`sipAddressesString`,`ImProtocolsString`,`eventsString`,`webSitesString`,`addressesString`,`notesString`,`orgCompanyString`,`orgTitleString`,`orgDepartmentString`,`orgJobDescriptionString`,`orgOfficeLocationString`,`orgPhoneticNameString`,`orgSymbolString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes the statement a no-op when the table is already there, so a schema
    // change here does not reach an existing table. contactID is the only key column; the other
    // two numeric columns are INTEGER and the remaining 26 are TEXT.
    return "CREATE TABLE IF NOT EXISTS `BackupContactEntity`(`contactID` INTEGER,`oldContactID` INTEGER,`status` INTEGER,`typesString` TEXT,`givenName` TEXT,`middleName` TEXT,`familyName` TEXT,`prefixName` TEXT,`suffixName` TEXT,`phoneticGivenName` TEXT,`phoneticMiddleName` TEXT,`phoneticFamilyName` TEXT,`phonesString` TEXT,`emailsString` TEXT,`relationsString` TEXT,`nicknamesString` TEXT,`sipAddressesString` TEXT,`ImProtocolsString` TEXT,`eventsString` TEXT,`webSitesString` TEXT,`addressesString` TEXT,`notesString` TEXT,`orgCompanyString` TEXT,`orgTitleString` TEXT,`orgDepartmentString` TEXT,`orgJobDescriptionString` TEXT,`orgOfficeLocationString` TEXT,`orgPhoneticNameString` TEXT,`orgSymbolString` TEXT, PRIMARY KEY(`contactID`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, BackupContactEntity model) {
    // Columns are found by name, not by position, so the cursor may come from any projection or
    // column order.
    int indexcontactID = cursor.getColumnIndex("contactID");
    // Each field checks two cases before reading: the column may be missing from the cursor, when
    // getColumnIndex returns -1, or present but holding SQL NULL.
    if (indexcontactID != -1 && !cursor.isNull(indexcontactID)) {
      model.contactID = cursor.getInt(indexcontactID);
    } else {
      // Either case resets the numeric field to 0, so it never keeps an old value. A cursor
      // projecting only givenName leaves contactID, oldContactID and status at 0 and every other
      // text field null.
      model.contactID = 0;
    }
    int indexoldContactID = cursor.getColumnIndex("oldContactID");
    if (indexoldContactID != -1 && !cursor.isNull(indexoldContactID)) {
      model.oldContactID = cursor.getInt(indexoldContactID);
    } else {
      model.oldContactID = 0;
    }
    int indexstatus = cursor.getColumnIndex("status");
    if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.status = cursor.getInt(indexstatus);
    } else {
      model.status = 0;
    }
    // The text columns follow the same two checks, but they fall back to null instead of 0.
    int indextypesString = cursor.getColumnIndex("typesString");
    if (indextypesString != -1 && !cursor.isNull(indextypesString)) {
      model.typesString = cursor.getString(indextypesString);
    } else {
      model.typesString = null;
    }
    int indexgivenName = cursor.getColumnIndex("givenName");
    if (indexgivenName != -1 && !cursor.isNull(indexgivenName)) {
      model.givenName = cursor.getString(indexgivenName);
    } else {
      model.givenName = null;
    }
    int indexmiddleName = cursor.getColumnIndex("middleName");
    if (indexmiddleName != -1 && !cursor.isNull(indexmiddleName)) {
      model.middleName = cursor.getString(indexmiddleName);
    } else {
      model.middleName = null;
    }
    int indexfamilyName = cursor.getColumnIndex("familyName");
    if (indexfamilyName != -1 && !cursor.isNull(indexfamilyName)) {
      model.familyName = cursor.getString(indexfamilyName);
    } else {
      model.familyName = null;
    }
    int indexprefixName = cursor.getColumnIndex("prefixName");
    if (indexprefixName != -1 && !cursor.isNull(indexprefixName)) {
      model.prefixName = cursor.getString(indexprefixName);
    } else {
      model.prefixName = null;
    }
    int indexsuffixName = cursor.getColumnIndex("suffixName");
    if (indexsuffixName != -1 && !cursor.isNull(indexsuffixName)) {
      model.suffixName = cursor.getString(indexsuffixName);
    } else {
      model.suffixName = null;
    }
    int indexphoneticGivenName = cursor.getColumnIndex("phoneticGivenName");
    if (indexphoneticGivenName != -1 && !cursor.isNull(indexphoneticGivenName)) {
      model.phoneticGivenName = cursor.getString(indexphoneticGivenName);
    } else {
      model.phoneticGivenName = null;
    }
    int indexphoneticMiddleName = cursor.getColumnIndex("phoneticMiddleName");
    if (indexphoneticMiddleName != -1 && !cursor.isNull(indexphoneticMiddleName)) {
      model.phoneticMiddleName = cursor.getString(indexphoneticMiddleName);
    } else {
      model.phoneticMiddleName = null;
    }
    int indexphoneticFamilyName = cursor.getColumnIndex("phoneticFamilyName");
    if (indexphoneticFamilyName != -1 && !cursor.isNull(indexphoneticFamilyName)) {
      model.phoneticFamilyName = cursor.getString(indexphoneticFamilyName);
    } else {
      model.phoneticFamilyName = null;
    }
    int indexphonesString = cursor.getColumnIndex("phonesString");
    if (indexphonesString != -1 && !cursor.isNull(indexphonesString)) {
      model.phonesString = cursor.getString(indexphonesString);
    } else {
      model.phonesString = null;
    }
    int indexemailsString = cursor.getColumnIndex("emailsString");
    if (indexemailsString != -1 && !cursor.isNull(indexemailsString)) {
      model.emailsString = cursor.getString(indexemailsString);
    } else {
      model.emailsString = null;
    }
    int indexrelationsString = cursor.getColumnIndex("relationsString");
    if (indexrelationsString != -1 && !cursor.isNull(indexrelationsString)) {
      model.relationsString = cursor.getString(indexrelationsString);
    } else {
      model.relationsString = null;
    }
    int indexnicknamesString = cursor.getColumnIndex("nicknamesString");
    if (indexnicknamesString != -1 && !cursor.isNull(indexnicknamesString)) {
      model.nicknamesString = cursor.getString(indexnicknamesString);
    } else {
      model.nicknamesString = null;
    }
    int indexsipAddressesString = cursor.getColumnIndex("sipAddressesString");
    if (indexsipAddressesString != -1 && !cursor.isNull(indexsipAddressesString)) {
      model.sipAddressesString = cursor.getString(indexsipAddressesString);
    } else {
      model.sipAddressesString = null;
    }
    // The name passed here must match the stored column spelling exactly, including the capital I,
    // or the lookup returns -1 and the field is read as null.
    int indexImProtocolsString = cursor.getColumnIndex("ImProtocolsString");
    if (indexImProtocolsString != -1 && !cursor.isNull(indexImProtocolsString)) {
      model.ImProtocolsString = cursor.getString(indexImProtocolsString);
    } else {
      model.ImProtocolsString = null;
    }
    int indexeventsString = cursor.getColumnIndex("eventsString");
    if (indexeventsString != -1 && !cursor.isNull(indexeventsString)) {
      model.eventsString = cursor.getString(indexeventsString);
    } else {
      model.eventsString = null;
    }
    int indexwebSitesString = cursor.getColumnIndex("webSitesString");
    if (indexwebSitesString != -1 && !cursor.isNull(indexwebSitesString)) {
      model.webSitesString = cursor.getString(indexwebSitesString);
    } else {
      model.webSitesString = null;
    }
    int indexaddressesString = cursor.getColumnIndex("addressesString");
    if (indexaddressesString != -1 && !cursor.isNull(indexaddressesString)) {
      model.addressesString = cursor.getString(indexaddressesString);
    } else {
      model.addressesString = null;
    }
    int indexnotesString = cursor.getColumnIndex("notesString");
    if (indexnotesString != -1 && !cursor.isNull(indexnotesString)) {
      model.notesString = cursor.getString(indexnotesString);
    } else {
      model.notesString = null;
    }
    int indexorgCompanyString = cursor.getColumnIndex("orgCompanyString");
    if (indexorgCompanyString != -1 && !cursor.isNull(indexorgCompanyString)) {
      model.orgCompanyString = cursor.getString(indexorgCompanyString);
    } else {
      model.orgCompanyString = null;
    }
    int indexorgTitleString = cursor.getColumnIndex("orgTitleString");
    if (indexorgTitleString != -1 && !cursor.isNull(indexorgTitleString)) {
      model.orgTitleString = cursor.getString(indexorgTitleString);
    } else {
      model.orgTitleString = null;
    }
    int indexorgDepartmentString = cursor.getColumnIndex("orgDepartmentString");
    if (indexorgDepartmentString != -1 && !cursor.isNull(indexorgDepartmentString)) {
      model.orgDepartmentString = cursor.getString(indexorgDepartmentString);
    } else {
      model.orgDepartmentString = null;
    }
    int indexorgJobDescriptionString = cursor.getColumnIndex("orgJobDescriptionString");
    if (indexorgJobDescriptionString != -1 && !cursor.isNull(indexorgJobDescriptionString)) {
      model.orgJobDescriptionString = cursor.getString(indexorgJobDescriptionString);
    } else {
      model.orgJobDescriptionString = null;
    }
    int indexorgOfficeLocationString = cursor.getColumnIndex("orgOfficeLocationString");
    if (indexorgOfficeLocationString != -1 && !cursor.isNull(indexorgOfficeLocationString)) {
      model.orgOfficeLocationString = cursor.getString(indexorgOfficeLocationString);
    } else {
      model.orgOfficeLocationString = null;
    }
    int indexorgPhoneticNameString = cursor.getColumnIndex("orgPhoneticNameString");
    if (indexorgPhoneticNameString != -1 && !cursor.isNull(indexorgPhoneticNameString)) {
      model.orgPhoneticNameString = cursor.getString(indexorgPhoneticNameString);
    } else {
      model.orgPhoneticNameString = null;
    }
    // Last of the 29 reads; the model is filled in place and nothing is returned.
    int indexorgSymbolString = cursor.getColumnIndex("orgSymbolString");
    if (indexorgSymbolString != -1 && !cursor.isNull(indexorgSymbolString)) {
      model.orgSymbolString = cursor.getString(indexorgSymbolString);
    } else {
      model.orgSymbolString = null;
    }
  }

  @Override
  public final boolean exists(BackupContactEntity model, DatabaseWrapper wrapper) {
    // Runs SELECT COUNT over rows matching the primary-key condition on the given connection. Any
    // count above zero returns true, so the result shows whether a row with this contactID is
    // present, not whether its other columns match.
    return new Select(Method.count()).from(BackupContactEntity.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(BackupContactEntity model) {
    // Starts an empty group; the single and() below makes the whole clause contactID equals the
    // model's value.
    ConditionGroup clause = ConditionGroup.clause();
    // Only contactID takes part, so two models with the same contactID are treated as the same row
    // for exists checks and for any lookup built from this clause. A model whose contactID is
    // still 0 matches a stored row with contactID 0.
    clause.and(BackupContactEntity_Table.contactID.eq(model.contactID));
    return clause;
  }

  @Override
  public final BackupContactEntity newInstance() {
    // The framework asks for a blank instance through this method, and loadFromCursor then fills
    // it.
    return new BackupContactEntity();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Name lookup is handed to the table class, so the names it accepts are the ones that class
    // defines.
    return BackupContactEntity_Table.getProperty(name);
  }
}
