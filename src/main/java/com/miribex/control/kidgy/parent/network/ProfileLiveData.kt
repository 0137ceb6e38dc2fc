/*
 * Holds the parent's profile as observable data: it starts from the stored prefs value, and each
 * save persists before posting.
 */
package com.miribex.control.kidgy.parent.network

import androidx.lifecycle.LiveData
import com.miribex.control.kidgy.parent.model.Profile
import com.miribex.control.kidgy.parent.preference.ParentPrefs

class ProfileLiveData(private val prefs: ParentPrefs) : LiveData<Profile>() {

    init {
        postValue(prefs.profile)
    }

    internal fun saveProfile(profile: Profile) {
        prefs.saveProfile(profile)
        postValue(profile)
    }
}
