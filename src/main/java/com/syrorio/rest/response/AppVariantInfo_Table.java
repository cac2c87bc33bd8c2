/*
 * Holds one typed Property per column of the AppVariantInfo table, which the adapter uses for
 * ContentValues keys, primary-key conditions and its column list. getProperty turns a column name,
 * with or without backticks, into the matching property, or throws for anything else.
 * PROPERTY_CONVERTER exposes that same lookup to BaseContentProvider.
 */
package com.syrorio.rest.response;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This stores a bunch of {@link com.raizlabs.android.dbflow.sql.language.property.Property} into
 * direct access class. The {@link AppVariantInfo_Table} is used in {@link com.raizlabs.android.dbflow.structure.ModelAdapter} to reference
 * the properties in this table.
 */
public final class AppVariantInfo_Table {
    
    /**
     * Each property's name must match the column name in the adapter's SQL strings, because
     * getCursorKey on these properties supplies the ContentValues keys.
     */
    public static final Property<String> packageName = new Property<String>(AppVariantInfo.class, "packageName");
    
    public static final Property<String> title = new Property<String>(AppVariantInfo.class, "title");
    
    /**
     * This is typed Boolean even though the column is INTEGER, since the adapter converts between
     * true/false and 1/0.
     */
    public static final Property<Boolean> analyse = new Property<Boolean>(AppVariantInfo.class, "analyse");
    
    public static final Property<Boolean> filtered = new Property<Boolean>(AppVariantInfo.class, "filtered");
    
    public static final Property<String> status = new Property<String>(AppVariantInfo.class, "status");
    
    public static final Property<String> sourceStatus = new Property<String>(AppVariantInfo.class, "sourceStatus");
    
    public static final Property<String> mark = new Property<String>(AppVariantInfo.class, "mark");
    
    public static final Property<String> source = new Property<String>(AppVariantInfo.class, "source");
    
    public static final Property<Boolean> isUpload = new Property<Boolean>(AppVariantInfo.class, "isUpload");
    
    public static final Property<Boolean> system = new Property<Boolean>(AppVariantInfo.class, "system");
    
    public static final Property<String> signatureStatus = new Property<String>(AppVariantInfo.class, "signatureStatus");
    
    public static final Property<String> permissionsString = new Property<String>(AppVariantInfo.class, "permissionsString");
    
    public static final Property<String> deniedPermissionsString = new Property<String>(AppVariantInfo.class, "deniedPermissionsString");
    
    /**
     * A fresh array is built on each call, so a caller that changes it does not affect other
     * callers. The order matches the adapter's insert column list.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{packageName,title,analyse,filtered,status,sourceStatus,mark,source,isUpload,system,signatureStatus,permissionsString,deniedPermissionsString};
    }
    
    public static BaseProperty getProperty(String columnName) {
        // Names are wrapped in backticks when not already quoted, so both "title" and "`title`"
        // reach the "`title`" case below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        // A switch on a String compares with equals, so matching is case-sensitive: "Title" does
        // not match and falls through to the exception.
        switch (columnName) {
            case "`packageName`": {
            return packageName;
            }
            case "`title`": {
            return title;
            }
            case "`analyse`": {
            return analyse;
            }
            case "`filtered`": {
            return filtered;
            }
            case "`status`": {
            return status;
            }
            case "`sourceStatus`": {
            return sourceStatus;
            }
            case "`mark`": {
            return mark;
            }
            case "`source`": {
            return source;
            }
            case "`isUpload`": {
            return isUpload;
            }
            case "`system`": {
            return system;
            }
            case "`signatureStatus`": {
            return signatureStatus;
            }
            case "`permissionsString`": {
            return permissionsString;
            }
            case "`deniedPermissionsString`": {
            return deniedPermissionsString;
            }
            default:
                // An unknown name throws instead of returning null, so callers never receive a
                // missing property.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
    
/**
 * This delegates to getProperty, so it follows the same quoting rule and throws the same exception
 * for unknown column names.
 */
public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
  @Override
  public IProperty fromName(String columnName) {
    return getProperty(columnName);
  }
};
}
