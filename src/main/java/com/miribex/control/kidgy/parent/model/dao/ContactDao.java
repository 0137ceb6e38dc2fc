package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.Contact;

import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class ContactDao implements KidgyDao {

    @Query("SELECT * FROM contacts WHERE account_ref = :accountRef AND contact_id = :contactId")
    public abstract Contact getContact(String accountRef, String contactId);

    @Query("SELECT * FROM contacts WHERE account_ref = :accountRef ORDER BY name")
    abstract List<Contact> getContacts(String accountRef);

    public Single<List<Contact>> getContactsAsync(String accountRef) {
        return Single.fromCallable(() -> getContacts(accountRef));
    }

    @Query("SELECT COUNT(*) FROM contacts WHERE account_ref = :accountRef AND viewed = 0")
    public abstract int getUnviewedCount(String accountRef);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(Contact contact);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<Contact> contacts);

    @Override
    @Query("DELETE FROM contacts")
    public abstract void clearAll();
}
