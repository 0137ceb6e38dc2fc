package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.Call;
import com.miribex.control.kidgy.parent.model.CallsConversation;

import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class CallDao implements KidgyDao, TimeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertConversations(List<CallsConversation> conversations);

    @Query("SELECT * FROM conversations WHERE account_ref = :accountRef ORDER BY last_call_timestamp DESC")
    abstract List<CallsConversation> getConversations(String accountRef);

    @Query("SELECT * FROM conversations WHERE account_ref = :accountRef ORDER BY calls_count DESC LIMIT :limit")
    abstract List<CallsConversation> getPopularConversations(String accountRef, int limit);

    @Query("SELECT * FROM conversations WHERE account_ref = :accountRef AND conversation_id = :conversationId")
    public abstract CallsConversation getConversation(String accountRef, String conversationId);

    public Single<List<CallsConversation>> getConversationsAsync(String accountRef) {
        return Single.fromCallable(() -> getConversations(accountRef));
    }

    public Single<List<CallsConversation>> getPopularConversationsAsync(String accountRef, int limit) {
        return Single.fromCallable(() -> getPopularConversations(accountRef, limit));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCalls(List<Call> calls);

    @Query("SELECT * FROM calls WHERE account_ref = :accountRef AND conversation_id = :conversationId ORDER BY timestamp DESC")
    abstract List<Call> getCalls(String accountRef, String conversationId);

    public Single<List<Call>> getCallsAsync(String accountRef, String conversationId) {
        return Single.fromCallable(() -> getCalls(accountRef, conversationId));
    }

    @Query("DELETE FROM calls WHERE account_ref = :accountRef AND timestamp < :timeTillMillis / 1000")
    abstract void clearCalls(String accountRef, long timeTillMillis);

    @Query("DELETE FROM conversations WHERE account_ref = :accountRef AND last_call_timestamp < :timeTillMillis / 1000")
    abstract void clearConversations(String accountRef, long timeTillMillis);

    @Override
    @Transaction
    public void clearData(String accountRef, long timeTillMillis) {
        clearCalls(accountRef, timeTillMillis);
        clearConversations(accountRef, timeTillMillis);
    }

    @Query("DELETE FROM calls")
    abstract void clearCalls();

    @Query("DELETE FROM conversations")
    abstract void clearConversations();

    @Override
    @Transaction
    public void clearAll() {
        clearCalls();
        clearConversations();
    }
}
