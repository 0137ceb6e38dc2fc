/*
 * Holds, per account, the features marked unsupported. They are looked up one feature at a time
 * and replaced as a whole set.
 */
package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.enums.Feature;
import com.miribex.control.kidgy.parent.model.UnsupportedFeature;

import java.util.List;

@Dao
public abstract class UnsupportedFeatureDao implements KidgyDao {

    @Query("SELECT * FROM unsupported_features WHERE account_ref = :accountRef AND feature = :feature LIMIT 1")
    public abstract UnsupportedFeature getFeature(String accountRef, Feature feature);

    @Query("DELETE FROM unsupported_features WHERE account_ref = :accountRef")
    abstract void deleteFeatures(String accountRef);

    /**
     * Uses Room's default ABORT strategy, so a row clashing on a key throws, and the surrounding
     * transaction rolls back, restoring the deleted rows.
     */
    @Insert
    abstract void insertFeatures(List<UnsupportedFeature> features);

    /**
     * The account's stored rows are replaced by the given ones.
     */
    @Transaction
    public void replaceFeatures(String accountRef, List<UnsupportedFeature> features) {
        // Delete then insert inside one transaction; an empty list leaves the account with no
        // rows.
        deleteFeatures(accountRef);
        insertFeatures(features);
    }

    @Override
    @Query("DELETE FROM unsupported_features")
    public abstract void clearAll();
}
