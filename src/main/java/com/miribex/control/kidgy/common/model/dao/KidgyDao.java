package com.miribex.control.kidgy.common.model.dao;

import android.provider.BaseColumns;

/**
 * Base DAO for tables with an id column
 */
public interface KidgyDao {

    /*COLUMN NAMES*/
    String ID_COLUMN = BaseColumns._ID;

    /**
     * Clear whole table
     */
    void clearAll();
}
