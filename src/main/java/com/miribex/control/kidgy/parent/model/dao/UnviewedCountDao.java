/*
 * Reads and writes counters of unviewed items per account and sensor type. A sensor may have one
 * general row plus rows tied to a single item through extra. Both inserts replace a row on key
 * conflict, so writing a count overwrites the stored one.
 */
package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.UnviewedCount;

import java.util.List;

@Dao
public abstract class UnviewedCountDao implements KidgyDao {

    /**
     * The sensor's own row; rows with an extra belong to one chat, zone or panic.
     */
    @Query("SELECT * FROM unviewed_counts WHERE account_ref = :accountRef AND sensor_type = :sensorType AND extra IS NULL LIMIT 1")
    public abstract UnviewedCount getUnviewedCount(String accountRef, SensorType sensorType);

    /**
     * extra = NULL is never true in SQL, so passing a null extra finds nothing; the two-argument
     * overload is the one for the general row.
     */
    @Query("SELECT * FROM unviewed_counts WHERE account_ref = :accountRef AND sensor_type = :sensorType AND extra = :extra LIMIT 1")
    public abstract UnviewedCount getUnviewedCount(String accountRef, SensorType sensorType, String extra);

    @Query("SELECT * FROM unviewed_counts WHERE account_ref = :accountRef")
    public abstract List<UnviewedCount> getUnviewedCounts(String accountRef);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(UnviewedCount count);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertInTx(List<UnviewedCount> counts);

    @Override
    @Query("DELETE FROM unviewed_counts")
    public abstract void clearAll();
}
