/* Stand-in for DBFlow 3.x (not served by any registry): a WHERE term; values go to args, never into the SQL. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
