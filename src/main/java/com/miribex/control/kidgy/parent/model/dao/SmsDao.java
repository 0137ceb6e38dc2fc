/*
 * Keeps SMS chats and their messages per account and hands them out through RxJava wrappers that
 * run the query only on subscription. Chats come either by recency or as the ten with the most
 * messages. Pruning by age and full clearing touch both tables in one transaction.
 */
package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.Sms;
import com.miribex.control.kidgy.parent.model.SmsChat;

import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class SmsDao implements KidgyDao, TimeDao {

    /**
     * Used only by getMostActiveChatsAsync, as the LIMIT applied after ordering by messages_count.
     */
    private static final int MOST_ACTIVE_CHATS_LIMIT = 10;

    @Query("SELECT * FROM chats WHERE account_ref = :accountRef ORDER BY last_message_time DESC")
    abstract List<SmsChat> getAllChats(String accountRef);

    @Query("SELECT * FROM chats WHERE account_ref = :accountRef ORDER BY messages_count DESC LIMIT :limit")
    abstract List<SmsChat> getMostActiveChats(String accountRef, int limit);

    public Single<List<SmsChat>> getAllChatsAsync(String accountRef) {
        return Single.fromCallable(() -> getAllChats(accountRef));
    }

    public Single<List<SmsChat>> getMostActiveChatsAsync(String accountRef) {
        return Single.fromCallable(() -> getMostActiveChats(accountRef, MOST_ACTIVE_CHATS_LIMIT));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertChats(List<SmsChat> chats);

    /**
     * No direction is given, so SQLite sorts ascending and the oldest message comes first.
     */
    @Query("SELECT * FROM messages WHERE account_ref = :accountRef AND chat_id = :chatId ORDER BY timestamp")
    abstract List<Sms> getMessages(String accountRef, String chatId);

    public Single<List<Sms>> getMessagesAsync(String accountRef, String chatId) {
        return Single.fromCallable(() -> getMessages(accountRef, chatId));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMessages(List<Sms> messages);

    @Query("DELETE FROM messages WHERE account_ref = :accountRef AND timestamp < :timeTillMillis / 1000")
    abstract void clearMessages(String accountRef, long timeTillMillis);

    @Query("DELETE FROM chats WHERE account_ref = :accountRef AND last_message_time < :timeTillMillis / 1000")
    abstract void clearChats(String accountRef, long timeTillMillis);

    /**
     * Messages go by their own timestamp and chats by last_message_time, both against the
     * truncated seconds cutoff. A chat whose last message is at or after the cutoff stays while
     * its older messages go; for example, a chat last at 120 survives a 120_400 ms cutoff.
     */
    @Override
    @Transaction
    public void clearData(String accountRef, long timeTillMillis) {
        clearMessages(accountRef, timeTillMillis);
        clearChats(accountRef, timeTillMillis);
    }

    @Query("DELETE FROM messages")
    abstract void clearMessages();

    @Query("DELETE FROM chats")
    abstract void clearChats();

    @Override
    @Transaction
    public void clearAll() {
        clearMessages();
        clearChats();
    }
}
