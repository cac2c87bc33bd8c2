/* Stand-in for DBFlow 3.x (not served by any registry): builds and runs the statement with bound args. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T extends Model> {
    private final String head;
    private final Class<T> table;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private String groupBy = "";
    private final List<String> args = new ArrayList<>();

    Where(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    static String join(IProperty[] properties) {
        StringBuilder sb = new StringBuilder();
        for (IProperty property : properties) {
            sb.append(sb.length() > 0 ? "," : "").append(property.getQuery());
        }
        return sb.toString();
    }

    public Where<T> and(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        groupBy = " GROUP BY " + join(properties);
        return this;
    }

    private String sql() {
        args.clear();
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(FlowManager.getModelAdapter(table).getTableName());
        if (!conditions.isEmpty()) {
            conditions.appendConditionToQuery(sql.append(" WHERE "), args);
        }
        return sql.append(groupBy).toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    private Cursor query(DatabaseWrapper database) {
        String sql = sql();
        return database.getDatabase().rawQuery(sql, args.toArray(new String[0]));
    }

    public Cursor query() {
        return query(database());
    }

    public List<T> queryList() {
        return load(Integer.MAX_VALUE);
    }

    public T querySingle() {
        List<T> list = load(1);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> load(int max) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = query()) {
            while (list.size() < max && cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** The first column of the first row as a long (COUNT or SUM), 0 when absent or NULL. */
    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper database) {
        try (Cursor cursor = query(database)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public void execute() {
        String sql = sql();
        database().getDatabase().execSQL(sql, args.toArray());
    }
}
