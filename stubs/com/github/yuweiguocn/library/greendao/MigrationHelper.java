// Stand-in for greenDAO's upgrade helper com.github.yuweiguocn.library.greendao.MigrationHelper
// (greendao-upgrade-helper, not served): keeps the rows of the given DAOs' tables across a schema upgrade.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * Copies each listed DAO's table aside, lets the listener drop and recreate all tables, then copies
     * back the columns the old and new tables share. Tables of DAOs not listed come back empty.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            if (tableExists(db, table)) {
                db.execSQL("CREATE TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
            }
        }
        // With a null listener this stub drops and recreates nothing, so the copy-back below
        // inserts into the old tables as they stand; the library, given no listener, drops and
        // recreates the listed DAOs' tables itself.
        if (listener != null) {
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
        }
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            Map<String, Column> oldColumns = columns(db, temp);
            Map<String, Column> newColumns = columns(db, table);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Column column : newColumns.values()) {
                String value;
                if (oldColumns.containsKey(column.name)) {
                    value = quote(column.name);
                } else if (column.notNull && column.defaultValue == null && !column.primaryKey) {
                    // A new NOT NULL column without a default gets its type's zero so the old rows fit.
                    value = zeroFor(column.type);
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append(quote(column.name));
                select.append(value);
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static Map<String, Column> columns(Database db, String table) {
        Map<String, Column> result = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            if (cursor == null) {
                return result;
            }
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                Column column = new Column();
                column.name = cursor.getString(nameIndex);
                column.type = cursor.getString(typeIndex);
                column.notNull = cursor.getInt(notNullIndex) != 0;
                column.defaultValue = cursor.isNull(defaultIndex) ? null : cursor.getString(defaultIndex);
                column.primaryKey = cursor.getInt(pkIndex) != 0;
                result.put(column.name, column);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static String zeroFor(String type) {
        String t = type == null ? "" : type.toUpperCase();
        if (t.contains("INT") || t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB") || t.contains("NUM")
                || t.contains("BOOL")) {
            return "0";
        }
        return "''";
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static final class Column {
        String name;
        String type;
        boolean notNull;
        String defaultValue;
        boolean primaryKey;
    }
}
