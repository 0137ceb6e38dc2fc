package com.miribex.control.kidgy.child.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.miribex.control.kidgy.child.model.ChildApp;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;

import java.util.List;

@Dao
public abstract class ChildAppDao implements KidgyDao, ComparableDao<ChildApp> {

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItems(List<ChildApp> items);

    @Override
    @Query("DELETE FROM child_apps")
    public abstract void clearAll();
}
