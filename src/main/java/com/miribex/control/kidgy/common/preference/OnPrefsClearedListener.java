/*
 * Single-method callback interface whose onPrefsCleared takes nothing and returns nothing.
 */
package com.miribex.control.kidgy.common.preference;

public interface OnPrefsClearedListener {
    void onPrefsCleared();
}
