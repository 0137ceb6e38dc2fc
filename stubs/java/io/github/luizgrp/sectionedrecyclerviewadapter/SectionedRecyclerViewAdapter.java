// Stand-in for SectionedRecyclerViewAdapter 1.x (not served): a RecyclerView adapter showing its
// sections one after another, each as its header row (if any) followed by its item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        sections.put(tag, section);
        return tag;
    }

    public void removeAllSections() {
        sections.clear();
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

    // View type = section index * 2, plus 1 for item rows.
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                boolean header = section.headerResourceId != null && position == 0;
                return index * 2 + (header ? 0 : 1);
            }
            position -= total;
            index++;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = new ArrayList<>(sections.values()).get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                if (section.headerResourceId != null) {
                    if (position == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    position--;
                }
                section.onBindItemViewHolder(holder, position);
                return;
            }
            position -= total;
        }
    }
}
