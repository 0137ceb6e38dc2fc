/*
 * Keeps panic events and the locations reported during them. Those locations share the locations
 * table with ordinary ones and are told apart by a non-null panic_ref. Each insert and
 * delete-others pair lets a caller store a server answer and then drop whatever that answer no
 * longer lists. Age pruning and full clearing each touch both tables inside one transaction, so a
 * failure in the second statement also undoes the first.
 */
package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.model.PanicItem;

import java.util.List;

import io.reactivex.Single;

/**
 * Panic items and the locations sent during a panic (locations rows with a panic_ref).
 */
@Dao
public abstract class PanicDao implements KidgyDao, TimeDao {

    @Query("SELECT * FROM panic_items WHERE account_ref = :accountRef AND panic_ref = :panicRef")
    public abstract PanicItem getPanic(String accountRef, String panicRef);

    @Query("SELECT * FROM panic_items WHERE account_ref = :accountRef ORDER BY start_date DESC")
    abstract List<PanicItem> getPanicItems(String accountRef);

    public Single<List<PanicItem>> getPanicItemsAsync(String accountRef) {
        return Single.fromCallable(() -> getPanicItems(accountRef));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPanicItems(List<PanicItem> items);

    /**
     * Rows whose panic_ref is missing from the list are removed. Room writes an empty list as an
     * empty IN list, which SQLite accepts, so an empty list removes every panic item of the
     * account.
     */
    @Query("DELETE FROM panic_items WHERE account_ref = :accountRef AND panic_ref NOT IN (:panicRefs)")
    public abstract void deleteOthersPanicItems(String accountRef, List<String> panicRefs);

    @Query("SELECT * FROM locations WHERE account_ref = :accountRef AND panic_ref = :panicRef AND location_id = :locationId")
    public abstract Location getLocation(String accountRef, String panicRef, String locationId);

    /**
     * Newest first.
     */
    @Query("SELECT * FROM locations WHERE account_ref = :accountRef AND panic_ref = :panicRef ORDER BY timestamp DESC")
    public abstract List<Location> getLocations(String accountRef, String panicRef);

    @Query("SELECT * FROM locations WHERE account_ref = :accountRef AND panic_ref = :panicRef ORDER BY timestamp ASC")
    abstract List<Location> getLocationsOldestFirst(String accountRef, String panicRef);

    /**
     * Oldest first, so the last one is the newest.
     */
    public Single<List<Location>> getLocationsAsync(String accountRef, String panicRef) {
        return Single.fromCallable(() -> getLocationsOldestFirst(accountRef, panicRef));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertLocations(List<Location> locations);

    /**
     * Scoped to one panic: locations of other panics and the account's ordinary locations are left
     * alone, whatever the list holds.
     */
    @Query("DELETE FROM locations WHERE account_ref = :accountRef AND panic_ref = :panicRef AND location_id NOT IN (:locationIds)")
    public abstract void deleteOthersLocations(String accountRef, String panicRef, List<String> locationIds);

    @Query("DELETE FROM panic_items WHERE account_ref = :accountRef AND start_date < :timeTillMillis / 1000")
    abstract void clearPanicItems(String accountRef, long timeTillMillis);

    @Query("DELETE FROM locations WHERE account_ref = :accountRef AND panic_ref IS NOT NULL AND timestamp < :timeTillMillis / 1000")
    abstract void clearLocations(String accountRef, long timeTillMillis);

    /**
     * Both statements use the seconds cutoff from integer division, so 5_999 ms gives 5. Items are
     * judged by start_date and locations by their own timestamp.
     */
    @Override
    @Transaction
    public void clearData(String accountRef, long timeTillMillis) {
        clearPanicItems(accountRef, timeTillMillis);
        clearLocations(accountRef, timeTillMillis);
    }

    @Query("DELETE FROM panic_items")
    abstract void clearPanicItems();

    @Query("DELETE FROM locations WHERE panic_ref IS NOT NULL")
    abstract void clearLocations();

    /**
     * Only panic locations are deleted from the shared table; ordinary locations are cleared by
     * the location DAO's own clearAll.
     */
    @Override
    @Transaction
    public void clearAll() {
        clearPanicItems();
        clearLocations();
    }
}
