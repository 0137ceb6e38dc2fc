package com.miribex.control.kidgy.child.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.miribex.control.kidgy.child.model.ChildContact;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;

import java.util.List;

@Dao
public abstract class ChildContactDao implements KidgyDao, ComparableDao<ChildContact> {

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItems(List<ChildContact> items);

    @Override
    @Query("DELETE FROM child_contacts")
    public abstract void clearAll();
}
