/* Stand-in for DBFlow 3.x (not served by any registry): a persisted row. */
package com.raizlabs.android.dbflow.structure;

public interface Model {
    void save();

    void delete();
}
