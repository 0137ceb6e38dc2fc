/*
 * Syncs a freshly gathered list of items into one table by diffing it against the stored rows in
 * SQL, stamping marker column values on rows that are new, changed or gone. compare moves the
 * table aside and creates an empty copy under the main name for the DAO to insert into. It then
 * renames that copy to a temp table and restores the original. After that it runs an
 * insert-or-ignore for new rows, an insert-or-replace for rows whose unique columns match but
 * whose diff columns differ, and an update marking rows whose unique key is absent from the
 * gathered items. Everything runs in one transaction, so any exception leaves the table as it was.
 */
package com.miribex.control.kidgy.child.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miribex.control.kidgy.child.model.ChildItem;
import com.miribex.control.kidgy.child.model.dao.ComparableDao;
import com.miribex.control.kidgy.common.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The constructor is package-private and every field is final, so an instance is fixed to one
 * table and its marker maps, and compare can be called on it again for each new batch.
 */
@SuppressWarnings("unused")
public class SqlComparator<T extends ChildItem> {
    /**
     * Writes the gathered items. compare calls it while the empty copy holds the main table name,
     * so the rows land in the copy.
     */
    private final ComparableDao<T> mDao;
    private final SupportSQLiteDatabase mDb;
    private final String mTableName;
    /**
     * Columns that identify the same item in both tables. Updated rows are joined on them, and
     * deleted rows are found by their joined value.
     */
    private final List<String> mUniqueColumns;
    private final String[] mColumns;
    /**
     * Left out of every insert column list in applyNew and applyUpdated, so the inserted rows'
     * values for these columns never come from the temp table.
     */
    private final List<String> mPkColumns;
    /**
     * Columns whose difference between the temp table and the main table makes a matched row count
     * as updated.
     */
    private final List<String> mDiffColumns;

    private final String mTmpNewTableName;
    private final String mTmpOriginTableName;

    /**
     * Column-to-value maps. The affected marks are written to every gathered row in the temp table
     * and to rows marked deleted. The other three maps are written only on rows found new, updated
     * or deleted.
     */
    private final Map<String, Object> mAffectedMarksStore;
    private final Map<String, Object> mNewMarksStore;
    private final Map<String, Object> mUpdatedMarksStore;
    private final Map<String, Object> mDeletedMarksStore;

    private static final String GET_TABLE_CREATION_SQL = "SELECT sql FROM sqlite_master WHERE type = 'table' AND name = '%s'";
    private static final String RENAME_TABLE_SQL = "ALTER TABLE %s RENAME TO %s";
    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS %s";
    private static final String TEMP_NEW_SUFFIX = "_TEMP_NEW";
    private static final String TEMP_ORIGIN_SUFFIX = "_TEMP_ORIGIN";

    /**
     * The temp names are the table name plus a suffix; for example, calls becomes calls_TEMP_NEW
     * and calls_TEMP_ORIGIN. Any existing tables with those names are dropped during compare.
     */
    SqlComparator(List<String> diffColumns,
                  Map<String, Object> affectedMarksStore,
                  Map<String, Object> newMarksStore,
                  Map<String, Object> updatedMarksStore,
                  Map<String, Object> deletedMarksStore,
                  String tableName, List<String> pkColumns, String[] columns,
                  List<String> uniqueColumns, SupportSQLiteDatabase db, ComparableDao<T> dao) {

        mDiffColumns = diffColumns;
        mAffectedMarksStore = affectedMarksStore;
        mNewMarksStore = newMarksStore;
        mUpdatedMarksStore = updatedMarksStore;
        mDeletedMarksStore = deletedMarksStore;
        mTableName = tableName;
        mTmpNewTableName = tableName + TEMP_NEW_SUFFIX;
        mTmpOriginTableName = tableName + TEMP_ORIGIN_SUFFIX;
        mUniqueColumns = uniqueColumns;
        mDb = db;
        mDao = dao;
        mColumns = columns;
        mPkColumns = pkColumns;
    }

    public void compare(List<T> items) throws SQLException {

        // A null list means nothing was gathered and leaves the table untouched.
        if (items == null) {
            return;
        }
        // An empty list still runs when deleted marks exist. The temp table is then empty, NOT IN
        // over an empty set is true for every row, and every stored row gets marked deleted.
        if (items.isEmpty() && !checkDeleted()) {
            return;
        }

        // Everything up to setTransactionSuccessful is one transaction. Any exception reaches
        // endTransaction without success, so the renames, inserts and marks are all rolled back.
        mDb.beginTransaction();

        try {
            // get real table row count
            Logger.SQL_COMPARATOR.d(countRowsInTable(mTableName, null) + " items in DB");
            Logger.SQL_COMPARATOR.d(items.size() + " items gathered");

            // The CREATE statement must be read before the rename, because it is looked up by the
            // main table name in sqlite_master.
            String creationSql = getCreationSql(mTableName);
            // 0 drop and create temp_origin table
            renameTable(mTableName, mTmpOriginTableName);
            // Recreates the table from its own stored CREATE statement, so the fresh copy has the
            // same columns and constraints as the original.
            mDb.execSQL(creationSql);
            // 1 insert items
            mDao.insertItems(items);
            // 2 drop and create temp_new table
            renameTable(mTableName, mTmpNewTableName);
            // 3 rename orig to main
            renameTable(mTmpOriginTableName, mTableName);
            Logger.SQL_COMPARATOR.d("Items saved");
            // apply affected
            // Without the marks the sync cannot be applied; the throw rolls back and tells the caller.
            if (!applyAffectedMarks()) throw new SQLException("Affected marks not applied");
            Logger.SQL_COMPARATOR.d("Affected marks applied");
            // compare tables
            // NEW
            applyNew();
            // UPDATED
            applyUpdated();
            // DELETED
            applyDeleted();

            // count marked rows in main table
            Logger.SQL_COMPARATOR.d(countRowsInTable(mTableName, mNewMarksStore) + " new items in DB");
            Logger.SQL_COMPARATOR.d(countRowsInTable(mTableName, mUpdatedMarksStore) + " updated items in DB");
            Logger.SQL_COMPARATOR.d(countRowsInTable(mTableName, mDeletedMarksStore) + " deleted items in DB");

            // 4 drop temp_new table
            dropTable(mTmpNewTableName);
            mDb.setTransactionSuccessful();

        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * With a null or empty map, this counts every row. Otherwise each entry becomes an equality
     * joined by AND, with the value written into the SQL as its toString text, unquoted. For
     * example, {is_new=1} gives SELECT COUNT(*) FROM t WHERE is_new=1.
     */
    private long countRowsInTable(String tableName, Map<String, Object> columnsToCount) {
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM " + tableName);
        if (columnsToCount == null || columnsToCount.isEmpty()) {
            return queryForLong(sql.toString());
        }
        sql.append(" WHERE ");
        int iterateCounter = 0;
        for (Map.Entry<String, Object> entry : columnsToCount.entrySet()) {
            sql.append(entry.getKey()).append("=").append(entry.getValue());
            if (iterateCounter < columnsToCount.size() - 1) {
                sql.append(" AND ");
            }
            iterateCounter++;
        }

        return queryForLong(sql.toString());
    }

    /**
     * IOException can come only from closing the statement, and it is rethrown unchecked, so it
     * rolls back the surrounding transaction like any other failure.
     */
    private long queryForLong(String sql) {
        try (SupportSQLiteStatement statement = mDb.compileStatement(sql)) {
            return statement.simpleQueryForLong();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean checkNew() {
        return mNewMarksStore != null && !mNewMarksStore.isEmpty();
    }

    private boolean checkUpdated() {
        return mUpdatedMarksStore != null && !mUpdatedMarksStore.isEmpty();
    }

    private boolean checkDeleted() {
        return mDeletedMarksStore != null && !mDeletedMarksStore.isEmpty();
    }

    private String getCreationSql(String tableName) {
        String sql = String.format(GET_TABLE_CREATION_SQL, tableName);
        try (SupportSQLiteStatement statement = mDb.compileStatement(sql)) {
            return statement.simpleQueryForString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The target is dropped first so the rename never meets an existing table; a temp table left
     * over from an earlier run is discarded here.
     */
    private void renameTable(String sourceTableName, String targetTableName) {
        dropTable(targetTableName);
        mDb.execSQL(String.format(RENAME_TABLE_SQL, sourceTableName, targetTableName));
    }

    /**
     * A null or empty affected map is not an error and returns true without touching the temp
     * table. Only a failure to build the ContentValues returns false.
     */
    private boolean applyAffectedMarks() {
        if (mAffectedMarksStore != null && !mAffectedMarksStore.isEmpty()) {
            ContentValues affectedMarks = getContentValues(mAffectedMarksStore);
            if (affectedMarks == null) return false;
            // With a null where clause, every gathered row gets the affected marks.
            int updated = mDb.update(mTmpNewTableName, SQLiteDatabase.CONFLICT_NONE, affectedMarks, null, null);
            Logger.SQL_COMPARATOR.d(updated + " items in temp table marked with new marks");
        }
        return true;
    }

    /**
     * Returns null for null or empty input, and also when the reflective access fails;
     * applyAffectedMarks treats null as failure. Filling the internal map lets any Object value in
     * without choosing a typed put, and the field's original accessible flag is restored
     * afterwards.
     */
    private ContentValues getContentValues(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        ContentValues contentValues = new ContentValues();

        try {
            // Bypass normal access mode to manually fill ContentValues via reflection
            Field valuesField = ContentValues.class.getDeclaredField("mValues");
            boolean isAccessible = valuesField.isAccessible();
            valuesField.setAccessible(true);
            //noinspection unchecked
            Map<String,Object> mapToPut = (Map<String,Object>) valuesField.get(contentValues);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                //noinspection ConstantConditions
                mapToPut.put(entry.getKey(), entry.getValue());
            }
            valuesField.setAccessible(isAccessible);
            return contentValues;

        } catch (Exception e) {
            Logger.SQL_COMPARATOR.e("Fail to fill ContentValues",e);
            return null;
        }
    }

    /**
     * Copies every temp row into the main table. Conflicting rows are ignored according to the
     * table's own constraints, and marked columns take the bound mark instead of the temp value.
     * Example: columns [id, name, is_new], key column id, marks {is_new=1} gives INSERT OR IGNORE
     * INTO t (name, is_new) SELECT name, ? AS is_new FROM t_TEMP_NEW, bound to [1].
     */
    private void applyNew() {
        if (!checkNew()) {
            return;
        }

        List<Object> bindArgs = new ArrayList<>(mNewMarksStore.size());
        StringBuilder sql = new StringBuilder("INSERT OR IGNORE INTO ").append(mTableName).append(" (");
        StringBuilder subsec = new StringBuilder("SELECT ");
        boolean firstAppended = false;

        for (String columnName : mColumns) {
            // Skip pk
            if (mPkColumns.contains(columnName)) {
                continue;
            }
            // Not First
            if (firstAppended) {
                sql.append(", ");
                subsec.append(", ");
            } else {
                firstAppended = true;
            }
            sql.append(columnName);
            Object mark = mNewMarksStore.get(columnName);
            if (mark != null) {
                subsec.append("? AS ");
                bindArgs.add(mark);
            }
            subsec.append(columnName);
        }

        subsec.append(" FROM ").append(mTmpNewTableName);
        sql.append(") ").append(subsec.toString());

        mDb.execSQL(sql.toString(), toBindArgs(bindArgs, mNewMarksStore));
        Logger.SQL_COMPARATOR.d("New done");
    }


    /**
     * Builds an insert-or-replace from a join of the main and temp tables. Unmarked columns are
     * qualified with the temp table name, because both joined tables have them. Example: unique
     * [phone], diff [name], marks {is_upd=1} gives SELECT t_TEMP_NEW.name, ? AS is_upd FROM t,
     * t_TEMP_NEW WHERE t_TEMP_NEW.phone = t.phone AND t_TEMP_NEW.name <> t.name.
     */
    private void applyUpdated() {
        if (!checkUpdated()) {
            return;
        }

        List<Object> bindArgs = new ArrayList<>(mUpdatedMarksStore.size());
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(mTableName).append(" (");
        StringBuilder subsec = new StringBuilder("SELECT ");
        boolean firstAppended = false;

        for (String col : mColumns) {
            // skip pk
            if (mPkColumns.contains(col)) {
                continue;
            }
            // Not first
            if (firstAppended) {
                sql.append(", ");
                subsec.append(", ");
            } else {
                firstAppended = true;
            }
            sql.append(col);
            Object mark = mUpdatedMarksStore.get(col);
            if (mark != null) {
                subsec.append("? AS ");
                bindArgs.add(mark);
            } else {
                subsec.append(mTmpNewTableName).append('.');
            }
            subsec.append(col);
        }

        sql.append(") ");
        subsec.append(" FROM ").append(mTableName).append(", ").append(mTmpNewTableName).append(" WHERE ");
        firstAppended = false;
        for (String column : mUniqueColumns) {
            // Not first
            if (firstAppended) {
                subsec.append(" AND ");
            } else {
                firstAppended = true;
            }
            subsec.append(mTmpNewTableName).append('.').append(column).append(" = ").append(mTableName).append('.').append(column);
        }

        subsec.append(" AND ");
        // With several diff columns, the parentheses keep the OR list from binding looser than the
        // AND before it, so a row must match on its unique columns and differ in at least one diff
        // column.
        if (mDiffColumns.size() > 1) subsec.append("(");
        firstAppended = false;
        for (String column : mDiffColumns) {
            // Not first
            if (firstAppended) {
                subsec.append(" OR ");
            } else {
                firstAppended = true;
            }
            subsec.append(mTmpNewTableName).append('.').append(column).append(" <> ").append(mTableName).append('.').append(column);
        }
        if (mDiffColumns.size() > 1) subsec.append(")");

        sql.append(subsec.toString());
        mDb.execSQL(sql.toString(), toBindArgs(bindArgs, mUpdatedMarksStore));
        Logger.SQL_COMPARATOR.d("Updated done");
    }

    /**
     * Marks stored rows whose unique key no longer appears among the gathered items. Example:
     * unique [phone, name], marks {is_del=1}, no affected map gives UPDATE t SET is_del = ? WHERE
     * (phone || '-' || name) NOT IN (SELECT phone || '-' || name FROM t_TEMP_NEW).
     */
    private void applyDeleted() {
        if (!checkDeleted()) {
            return;
        }

        List<Object> bindArgs = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(mTableName).append(" SET ");
        boolean firstAppended = false;

        for (Map.Entry<String, Object> entry : mDeletedMarksStore.entrySet()) {
            // Not first
            if (firstAppended) {
                sql.append(", ");
            } else {
                firstAppended = true;
            }
            sql.append(entry.getKey()).append(" = ?");
            bindArgs.add(entry.getValue());

        }

        if (mAffectedMarksStore != null) {
            for (Map.Entry<String, Object> entry : mAffectedMarksStore.entrySet()) {
                sql.append(", ")
                        .append(entry.getKey())
                        .append(" = ?");
                bindArgs.add(entry.getValue());
            }
        }

        StringBuilder subsec = new StringBuilder(" WHERE ");
        subsec.append("(");

        firstAppended = false;
        StringBuilder subSecTemp = new StringBuilder("SELECT ");
        for (String col : mUniqueColumns) {
            // not first
            if (firstAppended) {
                // The unique values are joined with '-' into one string, so a multi-column key can
                // be tested with a single NOT IN.
                subsec.append(" || '-' || ");
                subSecTemp.append(" || '-' || ");
            } else {
                firstAppended = true;
            }
            subsec.append(col);
            subSecTemp.append(col);
        }

        subsec.append(")");
        subSecTemp.append(" FROM ").append(mTmpNewTableName);

        sql.append(subsec).append(" NOT IN (").append(subSecTemp).append(")");
        mDb.execSQL(sql.toString(), toBindArgs(bindArgs, mDeletedMarksStore, mAffectedMarksStore));
        Logger.SQL_COMPARATOR.d("Deleted done");
    }

    @SafeVarargs
    private final Object[] toBindArgs(List<Object> bindArgs, Map<String, Object>... maps) {
        int len = 0;
        Object[] objects = bindArgs.toArray(new Object[bindArgs.size()]);

        for (Map<String, Object> map : maps) {
            if (map != null) len += map.size();
        }

        if (objects.length != len) {
            throw new IllegalArgumentException("Some extra columns specified to mark!");
        }

        return objects;
    }

    private void dropTable(String tableName) {
        mDb.execSQL(String.format(DROP_TABLE_SQL, tableName));
    }
}
