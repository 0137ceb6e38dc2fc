/*
 * Disabled indexes are kept in mDisabledTabs. enableTab updates that set and restyles the tab if
 * it already exists, and addTab styles each new tab from the set, so a tab can be disabled before
 * it is created.
 */
package com.miribex.control.kidgy.parent.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * TabLayout whose tabs can be disabled: a disabled tab is dimmed and can't be tapped. The state is
 * kept by index, so tabs re-created from the pager adapter keep it.
 */
public class DisableableTabLayout extends TabLayout {

    private final Set<Integer> mDisabledTabs = new HashSet<>();

    public DisableableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: enableTab(2, false) with no tab at index 2 only records 2; a tab added later at
     * position 2 comes up dimmed and disabled.
     */
    public void enableTab(int index, boolean enabled) {
        if (enabled) {
            mDisabledTabs.remove(index);
        } else {
            mDisabledTabs.add(index);
        }
        Tab tab = getTabAt(index);
        if (tab != null) {
            applyState(tab, index);
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyState(tab, position);
    }

    private void applyState(Tab tab, int index) {
        boolean enabled = !mDisabledTabs.contains(index);
        tab.view.setEnabled(enabled);
        tab.view.setAlpha(enabled ? 1f : 0.4f);
    }
}
