/*
 * Account request carrying a list of filter types, each with an apply flag, built from BlockFilter
 * models.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.parent.enums.FilterType;
import com.miribex.control.kidgy.parent.model.BlockFilter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BlockFiltersRequest extends AccountRequest {
    /**
     * Starts empty, so a request with no added filters sends an empty list.
     */
    @Expose
    @SerializedName("filters")
    private List<Filter> mFilters = new ArrayList<>();

    public BlockFiltersRequest(String accountRef) {
        super(accountRef);
    }

    /**
     * Maps each BlockFilter to a Filter and appends them. With no scheduler the chain runs
     * synchronously, so the filters are present on return. Repeated calls keep appending,
     * duplicates included.
     */
    public void addFilters(List<BlockFilter> filters) {
        Observable.fromIterable(filters)
                .map(filter -> new Filter(filter.getFilterType(), filter.getApplied()))
                .toList().subscribe(list -> mFilters.addAll(list));
    }

    /**
     * Wire form of one filter: its type as filterName and the apply flag.
     */
    private class Filter {
        @Expose
        @SerializedName("filterName")
        private FilterType mFilterType;
        @Expose
        @SerializedName("apply")
        private boolean mApply;

        Filter(FilterType filterType, boolean apply) {
            mFilterType = filterType;
            mApply = apply;
        }
    }
}
