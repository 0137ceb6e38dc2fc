/*
 * Adapter with empty callbacks, so a listener can override, say, only onTabSelected without
 * stubbing the other two.
 */
package com.miribex.control.kidgy.common.ui.custom;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener with empty callbacks, so callers override only the ones they need.
 */
public class BaseOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
