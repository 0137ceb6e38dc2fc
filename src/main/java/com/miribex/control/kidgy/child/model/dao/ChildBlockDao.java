package com.miribex.control.kidgy.child.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.child.model.ChildBlockedApp;
import com.miribex.control.kidgy.child.model.ChildBlockedPhoneNumber;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;

import java.util.List;

@Dao
public abstract class ChildBlockDao implements KidgyDao {

    @Insert
    abstract void insertBlockedApps(List<ChildBlockedApp> apps);

    @Insert
    abstract void insertBlockedPhoneNumbers(List<ChildBlockedPhoneNumber> numbers);

    @Query("DELETE FROM child_blocked_apps")
    abstract void clearBlockedApps();

    @Query("DELETE FROM child_blocked_phone_numbers")
    abstract void clearBlockedPhoneNumbers();

    /**
     * The stored rows are replaced by the given ones.
     */
    @Transaction
    public void replaceBlockedApps(List<ChildBlockedApp> apps) {
        clearBlockedApps();
        insertBlockedApps(apps);
    }

    @Transaction
    public void replaceBlockedPhoneNumbers(List<ChildBlockedPhoneNumber> numbers) {
        clearBlockedPhoneNumbers();
        insertBlockedPhoneNumbers(numbers);
    }

    @Override
    @Transaction
    public void clearAll() {
        clearBlockedApps();
        clearBlockedPhoneNumbers();
    }
}
