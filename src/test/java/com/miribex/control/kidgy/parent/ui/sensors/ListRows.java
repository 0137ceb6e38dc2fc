/*
 * Reads what a sensor screen shows so tests can check it. page finds a pager page by the tag
 * FragmentPagerAdapter gives it, texts collects one string per row on screen, and waitFor polls
 * texts until it equals the expected strings. toldRows keeps a count of rows from the change
 * events an adapter reports, so a test can compare that count with getItemCount.
 */
package com.miribex.control.kidgy.parent.ui.sensors;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helper: what a sensor list shows, row by row, once its data has come through. */
public final class ListRows {
    private ListRows() {
    }

    /** The page of a sensor's pager fragment at the position, as its FragmentPagerAdapter tags it. */
    public static Fragment page(Fragment pager, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's view id and the
        // position, so R.id.pager must be that pager's id; the result is null when the page has
        // not been created yet.
        return pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** Per row on screen, the text of the first of the ids the row has. */
    public static List<String> texts(RecyclerView list, int... ids) {
        List<String> texts = new ArrayList<>();
        // Only children attached now are read, not every adapter item, so the list must already be
        // laid out and rows off screen are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first id a row has wins and the rest are skipped; a row with none of the ids
            // adds nothing, so the result can be shorter than getChildCount.
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    texts.add(text.getText().toString());
                    break;
                }
            }
        }
        return texts;
    }

    /** From now on, the row count that the adapter has told its list of: [0] follows each change it reports. */
    public static int[] toldRows(RecyclerView.Adapter<?> adapter) {
        // Starts from the count at registration, since the observer only hears changes reported
        // after it.
        int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change resyncs with the adapter's real count; item changes and moves
                // report no count change and are left to the defaults.
                told[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });
        // The one-element array lets the observer write a count that the caller reads later.
        return told;
    }

    /** Idles the main looper until the list shows the expected rows (data arrives on other threads). */
    public static void waitFor(RecyclerView list, int[] ids, String... expected) throws InterruptedException {
        TestSupport.waitFor(() -> texts(list, ids), Arrays.asList(expected));
    }
}
