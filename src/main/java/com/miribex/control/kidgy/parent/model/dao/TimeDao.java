package com.miribex.control.kidgy.parent.model.dao;

/**
 * DAO of a sensor's dated rows. Stored timestamps are in seconds.
 */
public interface TimeDao {

    /**
     * Deletes the account's rows dated before the given time.
     */
    void clearData(String accountRef, long timeTillMillis);
}
