// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served): a RecyclerView adapter
// that shows its sections one after another. Each added section gets two view types of its own
// (header, item), so rows of different sections never share a view type or a view holder.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Map<String, Section> sections = new LinkedHashMap<>();
    private final Map<Section, Integer> viewTypes = new HashMap<>();
    private int viewTypeCount = 0;

    public String addSection(Section section) {
        // Keys here are this counter as text, whereas the library gives each section a random UUID
        // key.
        String key = String.valueOf(viewTypeCount);
        sections.put(key, section);
        viewTypes.put(section, viewTypeCount);
        // This stub uses two view types per section, whereas the library reserves more per section
        // for footer and state rows.
        viewTypeCount += 2;
        return key;
    }

    public void removeAllSections() {
        sections.clear();
        viewTypes.clear();
    }

    public Map<String, Section> getSectionsMap() {
        return sections;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int end = start + section.getSectionItemsTotal();
            if (position < end) {
                boolean header = section.hasHeader && position == start;
                return viewTypes.get(section) + (header ? 0 : 1);
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Section section : sections.values()) {
            int base = viewTypes.get(section);
            if (viewType == base || viewType == base + 1) {
                boolean header = viewType == base;
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
                return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
            }
        }
        throw new IllegalArgumentException("Invalid view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the last section is ignored here, whereas the library throws
        // IndexOutOfBoundsException.
        int start = 0;
        for (Section section : sections.values()) {
            int end = start + section.getSectionItemsTotal();
            if (position < end) {
                if (section.hasHeader && position == start) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - start - (section.hasHeader ? 1 : 0));
                }
                return;
            }
            start = end;
        }
    }
}
