package com.miribex.control.kidgy.parent.model.dao;

import android.text.TextUtils;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class AppDao implements KidgyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<App> apps);

    @Query("SELECT COUNT(*) FROM apps WHERE account_ref = :accountRef AND viewed = 0")
    public abstract int getUnviewedCount(String accountRef);

    /**
     * Apps whose system flag is one of the filter's values, sorted by the order's columns.
     */
    public Single<List<App>> getAppsAsync(String accountRef, boolean uninstalled, List<?> systemValues, List<String> orderColumns) {
        return Single.fromCallable(() -> {
            List<Object> args = new ArrayList<>();
            args.add(accountRef);
            args.add(uninstalled);
            args.addAll(systemValues);
            String sql = "SELECT * FROM apps WHERE account_ref = ? AND uninstalled = ? AND system IN ("
                    + TextUtils.join(", ", Collections.nCopies(systemValues.size(), "?"))
                    + ") ORDER BY " + TextUtils.join(", ", orderColumns);
            return getApps(new SimpleSQLiteQuery(sql, args.toArray()));
        });
    }

    @RawQuery
    abstract List<App> getApps(SupportSQLiteQuery query);

    @Override
    @Query("DELETE FROM apps")
    public abstract void clearAll();
}
