/*
 * Builds the installed-apps list as headed sections: apps not yet viewed, then all apps. Each
 * section is a header row followed by app rows, and the last app row has no divider. Because it
 * mixes two kinds of row, it reports each row's layout id as its view type and inflates the
 * matching holder. Headers bind their title from a string resource.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.model.App;
import com.miribex.control.kidgy.parent.ui.adapters.ListItem;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsRecyclerAdapter extends AppsRecyclerAdapter {

    public InstalledAppsRecyclerAdapter(OnBlockAppSelectedListener listener) {
        super(listener);
    }

    @Override
    protected List<ListItem<RecyclerView.ViewHolder>> getNewListItems(List<App> allApps) {
        List<App> newApps = new ArrayList<>();
        for (App app : allApps) {
            // Unviewed apps also stay in the full list, so they appear in both sections when the
            // new section is shown.
            if (!app.getViewed()) {
                newApps.add(app);
            }
        }

        List<ListItem<RecyclerView.ViewHolder>> items = new ArrayList<>();
        // The "new" section is shown only when some of the apps were already viewed
        if (allApps.size() != newApps.size()) {
            items.addAll(createSection(R.string.new_apps, newApps));
        }
        // Example: five apps with two unviewed give a new header, two app rows, an all header and
        // five app rows, nine in all. With all five unviewed only the all section's six rows are
        // built. With none unviewed the new section is requested but adds nothing.
        items.addAll(createSection(R.string.all_apps, allApps));
        return items;
    }

    /**
     * An empty list yields no rows, not even a header, so an empty app list gives an empty result.
     */
    private List<ListItem<RecyclerView.ViewHolder>> createSection(int headerTitleRes, List<App> sectionItems) {
        List<ListItem<RecyclerView.ViewHolder>> items = new ArrayList<>();
        if (!sectionItems.isEmpty()) {
            items.add(new HeaderListItem(headerTitleRes));
            for (int i = 0; i < sectionItems.size(); i++) {
                AppListItem appListItem = new AppListItem(sectionItems.get(i));
                // Marks the section's final row so its divider is hidden; in a one-app section
                // that row is also the first.
                if (i == sectionItems.size() - 1) {
                    appListItem.setLastInSection(true);
                }
                items.add(appListItem);
            }
        }
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switching on layout ids works because getItemViewType returns each row's layout id, and
        // that id is also the layout inflated.
        switch (viewType) {
            case R.layout.apps_list_item:
                return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            case R.layout.list_header_item:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a header row returns list_header_item and gets a HeaderViewHolder, and an app
        // row returns apps_list_item and gets an AppViewHolder.
        return mItems.get(position).getItemLayoutId();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_text) TextView mHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HeaderListItem extends ListItem<RecyclerView.ViewHolder> {

        final int mHeaderTitleRes;

        public HeaderListItem(int headerTitleRes) {
            mHeaderTitleRes = headerTitleRes;
        }

        @Override
        public boolean isSameItem(ListItem<RecyclerView.ViewHolder> other) {
            // Headers match by title resource, so the new and all headers stay distinct rows even
            // though they share a layout.
            return (other instanceof HeaderListItem) && mHeaderTitleRes == ((HeaderListItem) other).mHeaderTitleRes;
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder) {
            ((HeaderViewHolder)viewHolder).mHeader.setText(mHeaderTitleRes);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.list_header_item;
        }
    }
}
