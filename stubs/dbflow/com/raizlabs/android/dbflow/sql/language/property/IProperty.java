/* Stand-in for DBFlow 3.x (not served by any registry): anything that can stand in a SELECT list. */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    String getQuery();
}
