/*
 * Shows uninstalled apps as one flat section with no header. Each App becomes one row in the given
 * order, and only the final row is flagged as last in section so it is drawn without a divider. An
 * empty list gives no rows.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.parent.model.App;
import com.miribex.control.kidgy.parent.ui.adapters.ListItem;

import java.util.ArrayList;
import java.util.List;

public class UninstalledAppsRecyclerAdapter extends AppsRecyclerAdapter {

    public UninstalledAppsRecyclerAdapter(OnBlockAppSelectedListener listener) {
        super(listener);
    }

    @Override
    protected List<ListItem<RecyclerView.ViewHolder>> getNewListItems(List<App> appsList) {
        List<ListItem<RecyclerView.ViewHolder>> result = new ArrayList<>();
        for (int i = 0; i < appsList.size(); i++) {
            AppListItem appListItem = new AppListItem(appsList.get(i));
            if (i == appsList.size() - 1) {
                appListItem.setLastInSection(true);
            }
            result.add(appListItem);
        }
        return result;
    }
}
