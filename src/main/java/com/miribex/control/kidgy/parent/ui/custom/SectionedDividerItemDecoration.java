/*
 * getItemOffsets and onDraw share hasDividerBelow, so space is reserved below exactly the rows
 * that get a divider. The rule compares each row's view type with that of the next row.
 */
package com.miribex.control.kidgy.parent.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider between two rows of the same view type only, so in a sectioned list rows of one
 * section are divided, while headers and section ends get none.
 */
public class SectionedDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public SectionedDividerItemDecoration(Context context, @DrawableRes int dividerRes) {
        mDivider = ContextCompat.getDrawable(context, dividerRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDividerBelow(parent, view)) {
            // Only the bottom is offset, by the drawable's intrinsic height, which is also the
            // height onDraw paints.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerBelow(parent, child)) continue;
            // The divider starts below the child's bottom margin and spans the list's width inside
            // its left and right padding.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    private boolean hasDividerBelow(RecyclerView parent, View child) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // No divider goes under the last row or under a view with no adapter position, such as one
        // being removed. Example: view types H, R, R, H give a divider only below position 1.
        return adapter != null && position != RecyclerView.NO_POSITION && position + 1 < adapter.getItemCount()
                && adapter.getItemViewType(position) == adapter.getItemViewType(position + 1);
    }
}
