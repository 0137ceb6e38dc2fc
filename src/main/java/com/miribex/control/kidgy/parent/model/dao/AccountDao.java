package com.miribex.control.kidgy.parent.model.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.Account;
import com.miribex.control.kidgy.parent.model.AccountListItem;
import com.miribex.control.kidgy.parent.model.AccountStatus;

import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class AccountDao implements KidgyDao {

    /**
     * Linked accounts first, then by name. changesCounter sums the account's unviewed counts.
     */
    @Query("SELECT a.*, s.timestamp AS statusTimestamp, "
            + "(SELECT IFNULL(SUM(u.count), 0) FROM unviewed_counts u WHERE u.account_ref = a.account_ref) AS changesCounter "
            + "FROM accounts a LEFT JOIN account_statuses s ON s.account_ref = a.account_ref ORDER BY a.linked DESC, a.name")
    public abstract LiveData<List<AccountListItem>> getAllAccountsItemSortedLiveData();

    @Query("SELECT * FROM accounts WHERE account_ref = :accountRef")
    public abstract LiveData<Account> getAccountByRefLiveData(String accountRef);

    @Query("SELECT * FROM accounts WHERE account_ref = :accountRef")
    public abstract Account getAccountByRef(String accountRef);

    @Query("SELECT * FROM accounts WHERE linked = 1")
    public abstract LiveData<List<Account>> getLinkedAccountsLiveData();

    @Query("SELECT COUNT(*) FROM accounts WHERE linked = 1")
    abstract int countLinkedAccounts();

    public Single<Integer> countLinkedAccountsAsync() {
        return Single.fromCallable(this::countLinkedAccounts);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAccounts(List<Account> accounts);

    @Query("DELETE FROM accounts WHERE account_ref NOT IN (:accountRefs)")
    public abstract void deleteOtherAccounts(List<String> accountRefs);

    @Query("SELECT * FROM account_statuses WHERE account_ref = :accountRef")
    public abstract AccountStatus getAccountStatusByRef(String accountRef);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertStatuses(List<AccountStatus> statuses);

    @Query("DELETE FROM accounts")
    abstract void clearAccounts();

    @Query("DELETE FROM account_statuses")
    abstract void clearStatuses();

    @Override
    @Transaction
    public void clearAll() {
        clearAccounts();
        clearStatuses();
    }
}
