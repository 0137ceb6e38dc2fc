package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.BlockFilter;
import com.miribex.control.kidgy.parent.model.BlockedDomain;
import com.miribex.control.kidgy.parent.model.BlockedPhoneNumber;

import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class BlockDao implements KidgyDao {

    @Query("SELECT * FROM blocked_phone_numbers WHERE account_ref = :accountRef")
    public abstract List<BlockedPhoneNumber> getPhones(String accountRef);

    public Single<List<BlockedPhoneNumber>> getPhonesAsync(String accountRef) {
        return Single.fromCallable(() -> getPhones(accountRef));
    }

    @Query("SELECT * FROM blocked_domains WHERE account_ref = :accountRef ORDER BY domain")
    abstract List<BlockedDomain> getDomains(String accountRef);

    public Single<List<BlockedDomain>> getDomainsAsync(String accountRef) {
        return Single.fromCallable(() -> getDomains(accountRef));
    }

    @Query("DELETE FROM blocked_domains WHERE account_ref = :accountRef AND domain_id = :domainId")
    public abstract void deleteDomain(String accountRef, String domainId);

    @Query("SELECT * FROM block_filters WHERE account_ref = :accountRef")
    public abstract List<BlockFilter> getFilters(String accountRef);

    public Single<List<BlockFilter>> getFiltersAsync(String accountRef) {
        return Single.fromCallable(() -> getFilters(accountRef));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertPhones(List<BlockedPhoneNumber> phones);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertDomains(List<BlockedDomain> domains);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertFilters(List<BlockFilter> filters);

    @Query("DELETE FROM blocked_phone_numbers WHERE account_ref = :accountRef")
    abstract void deletePhones(String accountRef);

    @Query("DELETE FROM blocked_domains WHERE account_ref = :accountRef")
    abstract void deleteDomains(String accountRef);

    @Query("DELETE FROM block_filters WHERE account_ref = :accountRef")
    abstract void deleteFilters(String accountRef);

    /**
     * The account's stored rows are replaced by the given ones.
     */
    @Transaction
    public void replacePhones(String accountRef, List<BlockedPhoneNumber> phones) {
        deletePhones(accountRef);
        insertPhones(phones);
    }

    @Transaction
    public void replaceDomains(String accountRef, List<BlockedDomain> domains) {
        deleteDomains(accountRef);
        insertDomains(domains);
    }

    @Transaction
    public void replaceFilters(String accountRef, List<BlockFilter> filters) {
        deleteFilters(accountRef);
        insertFilters(filters);
    }

    @Query("DELETE FROM blocked_phone_numbers")
    abstract void clearPhones();

    @Query("DELETE FROM blocked_domains")
    abstract void clearDomains();

    @Query("DELETE FROM block_filters")
    abstract void clearFilters();

    @Override
    @Transaction
    public void clearAll() {
        clearPhones();
        clearDomains();
        clearFilters();
    }
}
