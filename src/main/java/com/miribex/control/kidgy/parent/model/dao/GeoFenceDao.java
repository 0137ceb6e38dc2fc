package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.GeoFenceEvent;
import com.miribex.control.kidgy.parent.model.GeoFenceZone;

import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class GeoFenceDao implements KidgyDao, TimeDao {

    @Query("SELECT * FROM geo_fence_zones WHERE account_ref = :accountRef AND zone_id = :zoneId")
    public abstract GeoFenceZone getZone(String accountRef, String zoneId);

    @Query("SELECT * FROM geo_fence_zones WHERE account_ref = :accountRef AND zone_id <> :zoneId")
    public abstract List<GeoFenceZone> getOtherZones(String accountRef, String zoneId);

    @Query("SELECT * FROM geo_fence_zones WHERE account_ref = :accountRef ORDER BY name")
    abstract List<GeoFenceZone> getZones(String accountRef);

    public Single<List<GeoFenceZone>> getZonesAsync(String accountRef) {
        return Single.fromCallable(() -> getZones(accountRef));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertZones(List<GeoFenceZone> zones);

    @Query("DELETE FROM geo_fence_zones WHERE account_ref = :accountRef AND zone_id NOT IN (:zoneIds)")
    abstract void deleteZonesNotIn(String accountRef, List<String> zoneIds);

    @Query("DELETE FROM geo_fence_events WHERE account_ref = :accountRef AND zone_id NOT IN (:zoneIds)")
    abstract void deleteEventsNotIn(String accountRef, List<String> zoneIds);

    /**
     * Deletes the account's zones not in the list, with their events.
     */
    @Transaction
    public void deleteOtherZones(String accountRef, List<String> zoneIds) {
        deleteZonesNotIn(accountRef, zoneIds);
        deleteEventsNotIn(accountRef, zoneIds);
    }

    @Query("SELECT * FROM geo_fence_events WHERE account_ref = :accountRef AND zone_id = :zoneId ORDER BY timestamp DESC LIMIT 1")
    public abstract GeoFenceEvent getLatestEvent(String accountRef, String zoneId);

    @Query("SELECT * FROM geo_fence_events WHERE account_ref = :accountRef AND zone_id = :zoneId ORDER BY timestamp ASC LIMIT 1")
    public abstract GeoFenceEvent getOldestEvent(String accountRef, String zoneId);

    @Query("SELECT * FROM geo_fence_events WHERE account_ref = :accountRef AND zone_id = :zoneId ORDER BY timestamp DESC")
    abstract List<GeoFenceEvent> getEvents(String accountRef, String zoneId);

    public Single<List<GeoFenceEvent>> getEventsAsync(String accountRef, String zoneId) {
        return Single.fromCallable(() -> getEvents(accountRef, zoneId));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertEvents(List<GeoFenceEvent> events);

    @Override
    @Query("DELETE FROM geo_fence_events WHERE account_ref = :accountRef AND timestamp < :timeTillMillis / 1000")
    public abstract void clearData(String accountRef, long timeTillMillis);

    @Query("DELETE FROM geo_fence_zones")
    abstract void clearZones();

    @Query("DELETE FROM geo_fence_events")
    abstract void clearEvents();

    @Override
    @Transaction
    public void clearAll() {
        clearZones();
        clearEvents();
    }
}
