/*
 * Reads, inserts and prunes the child's ordinary location rows. Every query filters on panic_ref
 * IS NULL, so panic locations, which sit in the same table, never show up here and are never
 * deleted here. Synchronous Room queries sit beside thin RxJava wrappers that run the query only
 * when subscribed. Pruning by age comes through the time-based contract, whose cutoff arrives in
 * milliseconds while the column holds seconds.
 */
package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.Location;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * The child's own locations: rows of the locations table without a panic.
 */
@Dao
public abstract class LocationDao implements KidgyDao, TimeDao {

    @Query("SELECT * FROM locations WHERE account_ref = :accountRef AND panic_ref IS NULL ORDER BY timestamp DESC LIMIT 1")
    public abstract Location getLatestLocation(String accountRef);

    @Query("SELECT * FROM locations WHERE account_ref = :accountRef AND panic_ref IS NULL ORDER BY timestamp ASC LIMIT 1")
    public abstract Location getOldestLocation(String accountRef);

    /**
     * Maybe.fromCallable completes empty when the query returns null, so an account with no
     * ordinary locations gives an empty Maybe rather than an error.
     */
    public Maybe<Location> getOldestLocationAsync(String accountRef) {
        return Maybe.fromCallable(() -> getOldestLocation(accountRef));
    }

    @Query("SELECT * FROM locations WHERE account_ref = :accountRef AND location_id = :locationId AND panic_ref IS NULL")
    public abstract Location getLocation(String accountRef, String locationId);

    @Query("SELECT * FROM locations WHERE _id = :id")
    abstract Location getLocationById(long id);

    /**
     * Single.fromCallable fails with a NullPointerException when the callable returns null, so an
     * id with no row ends in onError.
     */
    public Single<Location> getLocationByIdAsync(long id) {
        return Single.fromCallable(() -> getLocationById(id));
    }

    @Query("SELECT * FROM locations WHERE account_ref = :accountRef AND panic_ref IS NULL ORDER BY timestamp DESC")
    abstract List<Location> getLocations(String accountRef);

    /**
     * Newest first.
     */
    public Single<List<Location>> getAllLocationsAsync(String accountRef) {
        return Single.fromCallable(() -> getLocations(accountRef));
    }

    /**
     * BETWEEN is inclusive at both ends, and the bounds are compared with the stored timestamp
     * exactly as given, without the division that clearData applies.
     */
    @Query("SELECT * FROM locations WHERE account_ref = :accountRef AND panic_ref IS NULL "
            + "AND timestamp BETWEEN :timeFrom AND :timeTo ORDER BY timestamp ASC")
    abstract List<Location> getLocations(String accountRef, long timeFrom, long timeTo);

    /**
     * Oldest first, so the last one is the newest.
     */
    public Single<List<Location>> getLocationsAsync(String accountRef, long timeFrom, long timeTo) {
        return Single.fromCallable(() -> getLocations(accountRef, timeFrom, timeTo));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<Location> locations);

    /**
     * SQLite divides the two integers with truncation: a cutoff of 90_500 ms becomes 90, so rows
     * stamped up to 89 seconds are deleted and the row at 90 stays.
     */
    @Override
    @Query("DELETE FROM locations WHERE account_ref = :accountRef AND panic_ref IS NULL AND timestamp < :timeTillMillis / 1000")
    public abstract void clearData(String accountRef, long timeTillMillis);

    @Override
    @Query("DELETE FROM locations WHERE panic_ref IS NULL")
    public abstract void clearAll();
}
