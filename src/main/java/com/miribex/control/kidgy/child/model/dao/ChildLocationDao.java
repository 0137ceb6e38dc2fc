package com.miribex.control.kidgy.child.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.miribex.control.kidgy.child.model.ChildLocation;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;

import java.util.List;

@Dao
public abstract class ChildLocationDao implements KidgyDao, ComparableDao<ChildLocation> {

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItems(List<ChildLocation> items);

    @Override
    @Query("DELETE FROM child_locations")
    public abstract void clearAll();
}
