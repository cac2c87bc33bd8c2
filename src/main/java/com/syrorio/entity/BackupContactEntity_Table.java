/*
 * Declares one typed query property per column of the BackupContactEntity table, serving as column
 * keys and as terms in queries. The first three columns are IntProperty and the remaining
 * twenty-six are Property<String>, twenty-nine in all. getAllColumnProperties returns them in
 * declaration order, getProperty maps a column name, quoted with backticks if needed, to its
 * property, and PROPERTY_CONVERTER wraps that lookup so a content provider can resolve names.
 * Adding a column means updating the field list, the array and the switch together, or lookups and
 * full-column listings will disagree.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BackupContactEntity_Table {
  /**
   * Integer column; IntProperty lets queries compare it against int values without boxing.
   */
  public static final IntProperty contactID = new IntProperty(BackupContactEntity.class, "contactID");

  /**
   * Integer column kept alongside contactID as a separate value.
   */
  public static final IntProperty oldContactID = new IntProperty(BackupContactEntity.class, "oldContactID");

  /**
   * Integer column; the meaning of its values is not defined here.
   */
  public static final IntProperty status = new IntProperty(BackupContactEntity.class, "status");

  /**
   * From here on every column is text, exposed through the generic Property<String>.
   */
  public static final Property<String> typesString = new Property<String>(BackupContactEntity.class, "typesString");

  public static final Property<String> givenName = new Property<String>(BackupContactEntity.class, "givenName");

  public static final Property<String> middleName = new Property<String>(BackupContactEntity.class, "middleName");

  public static final Property<String> familyName = new Property<String>(BackupContactEntity.class, "familyName");

  public static final Property<String> prefixName = new Property<String>(BackupContactEntity.class, "prefixName");

  public static final Property<String> suffixName = new Property<String>(BackupContactEntity.class, "suffixName");

  public static final Property<String> phoneticGivenName = new Property<String>(BackupContactEntity.class, "phoneticGivenName");

  public static final Property<String> phoneticMiddleName = new Property<String>(BackupContactEntity.class, "phoneticMiddleName");

  public static final Property<String> phoneticFamilyName = new Property<String>(BackupContactEntity.class, "phoneticFamilyName");

  public static final Property<String> phonesString = new Property<String>(BackupContactEntity.class, "phonesString");

  public static final Property<String> emailsString = new Property<String>(BackupContactEntity.class, "emailsString");

  public static final Property<String> relationsString = new Property<String>(BackupContactEntity.class, "relationsString");

  public static final Property<String> nicknamesString = new Property<String>(BackupContactEntity.class, "nicknamesString");

  public static final Property<String> sipAddressesString = new Property<String>(BackupContactEntity.class, "sipAddressesString");

  /**
   * Starts with a capital I, and the lookup below is case-sensitive, so imProtocolsString does not
   * resolve to this property.
   */
  public static final Property<String> ImProtocolsString = new Property<String>(BackupContactEntity.class, "ImProtocolsString");

  public static final Property<String> eventsString = new Property<String>(BackupContactEntity.class, "eventsString");

  public static final Property<String> webSitesString = new Property<String>(BackupContactEntity.class, "webSitesString");

  public static final Property<String> addressesString = new Property<String>(BackupContactEntity.class, "addressesString");

  public static final Property<String> notesString = new Property<String>(BackupContactEntity.class, "notesString");

  public static final Property<String> orgCompanyString = new Property<String>(BackupContactEntity.class, "orgCompanyString");

  public static final Property<String> orgTitleString = new Property<String>(BackupContactEntity.class, "orgTitleString");

  public static final Property<String> orgDepartmentString = new Property<String>(BackupContactEntity.class, "orgDepartmentString");

  public static final Property<String> orgJobDescriptionString = new Property<String>(BackupContactEntity.class, "orgJobDescriptionString");

  public static final Property<String> orgOfficeLocationString = new Property<String>(BackupContactEntity.class, "orgOfficeLocationString");

  public static final Property<String> orgPhoneticNameString = new Property<String>(BackupContactEntity.class, "orgPhoneticNameString");

  public static final Property<String> orgSymbolString = new Property<String>(BackupContactEntity.class, "orgSymbolString");

  /**
   * Adapter over getProperty for content-provider code that receives column names as strings; an
   * unknown name throws rather than returning null.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return BackupContactEntity_Table.getProperty(name);
    }
  };

  public static final IProperty[] getAllColumnProperties() {
    // Order here defines the column order callers see when they ask for every property; a new
    // column must be appended here as well as declared above.
    return new IProperty[]{contactID,oldContactID,status,typesString,givenName,middleName,familyName,prefixName,suffixName,phoneticGivenName,phoneticMiddleName,phoneticFamilyName,phonesString,emailsString,relationsString,nicknamesString,sipAddressesString,ImProtocolsString,eventsString,webSitesString,addressesString,notesString,orgCompanyString,orgTitleString,orgDepartmentString,orgJobDescriptionString,orgOfficeLocationString,orgPhoneticNameString,orgSymbolString};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting normalises plain names so givenName and `givenName` reach the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // String switch compares exact text, so spelling and case must match the declared column name.
    switch (columnName) {
      case "`contactID`": {
        return contactID;
      }
      case "`oldContactID`": {
        return oldContactID;
      }
      case "`status`": {
        return status;
      }
      case "`typesString`": {
        return typesString;
      }
      case "`givenName`": {
        return givenName;
      }
      case "`middleName`": {
        return middleName;
      }
      case "`familyName`": {
        return familyName;
      }
      case "`prefixName`": {
        return prefixName;
      }
      case "`suffixName`": {
        return suffixName;
      }
      case "`phoneticGivenName`": {
        return phoneticGivenName;
      }
      case "`phoneticMiddleName`": {
        return phoneticMiddleName;
      }
      case "`phoneticFamilyName`": {
        return phoneticFamilyName;
      }
      case "`phonesString`": {
        return phonesString;
      }
      case "`emailsString`": {
        return emailsString;
      }
      case "`relationsString`": {
        return relationsString;
      }
      case "`nicknamesString`": {
        return nicknamesString;
      }
      case "`sipAddressesString`": {
        return sipAddressesString;
      }
      case "`ImProtocolsString`": {
        return ImProtocolsString;
      }
      case "`eventsString`": {
        return eventsString;
      }
      case "`webSitesString`": {
        return webSitesString;
      }
      case "`addressesString`": {
        return addressesString;
      }
      case "`notesString`": {
        return notesString;
      }
      case "`orgCompanyString`": {
        return orgCompanyString;
      }
      case "`orgTitleString`": {
        return orgTitleString;
      }
      case "`orgDepartmentString`": {
        return orgDepartmentString;
      }
      case "`orgJobDescriptionString`": {
        return orgJobDescriptionString;
      }
      case "`orgOfficeLocationString`": {
        return orgOfficeLocationString;
      }
      case "`orgPhoneticNameString`": {
        return orgPhoneticNameString;
      }
      case "`orgSymbolString`": {
        return orgSymbolString;
      }
      default: {
        // Reached for any name not declared above, including names that differ only in case.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
