package com.miribex.control.kidgy.child.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.miribex.control.kidgy.child.model.ChildMessage;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;

import java.util.List;

@Dao
public abstract class ChildMessageDao implements KidgyDao, ComparableDao<ChildMessage> {

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItems(List<ChildMessage> items);

    @Override
    @Query("DELETE FROM child_messages")
    public abstract void clearAll();
}
