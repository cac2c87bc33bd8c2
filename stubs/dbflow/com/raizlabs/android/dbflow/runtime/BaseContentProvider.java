/* Stand-in for DBFlow 3.x (not served by any registry): only the PropertyConverter interface the _Table classes implement. */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {
    public interface PropertyConverter {
        IProperty fromName(String columnName);
    }
}
