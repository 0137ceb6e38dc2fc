package com.miribex.control.kidgy.child.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.miribex.control.kidgy.child.model.ChildCall;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;

import java.util.List;

@Dao
public abstract class ChildCallDao implements KidgyDao, ComparableDao<ChildCall> {

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItems(List<ChildCall> items);

    @Override
    @Query("DELETE FROM child_calls")
    public abstract void clearAll();
}
