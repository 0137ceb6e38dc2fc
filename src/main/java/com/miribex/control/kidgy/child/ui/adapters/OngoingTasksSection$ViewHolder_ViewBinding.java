/*
 * Connects an OngoingTasksSection.ViewHolder to its row layout. The constructor looks up each
 * required child view by id and stores it in the holder's fields. It also attaches debounced click
 * listeners to the two buttons, which call the holder's onPositiveClick and onNegativeClick. The
 * button views are kept here as well, so that unbind can detach those listeners after nulling the
 * holder's fields; unbind may run only once.
 */
package com.miribex.control.kidgy.child.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class OngoingTasksSection$ViewHolder_ViewBinding implements Unbinder {
  private OngoingTasksSection.ViewHolder target;

  /**
   * Kept so unbind can clear the positive button's click listener, because the holder's
   * mPositiveBtn field is nulled before that happens.
   */
  private View view7f090248;

  private View view7f090214;

  public OngoingTasksSection$ViewHolder_ViewBinding(final OngoingTasksSection.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.task_status_icon, "field 'mStatusIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'mName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.task_description, "field 'mDescription'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.task_start_time, "field 'mStartTime'", TextView.class);
    target.mTimeLeft = Utils.findRequiredViewAsType(source, R.id.task_time_left, "field 'mTimeLeft'", TextView.class);
    // findRequiredView fails if the id is missing from the layout, and the message names both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.positive_btn, "field 'mPositiveBtn' and method 'onPositiveClick'");
    target.mPositiveBtn = Utils.castView(view, R.id.positive_btn, "field 'mPositiveBtn'", Button.class);
    view7f090248 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not request the
    // status change twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.negative_btn, "field 'mNegativeBtn' and method 'onNegativeClick'");
    target.mNegativeBtn = Utils.castView(view, R.id.negative_btn, "field 'mNegativeBtn'", Button.class);
    view7f090214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
  }

  @Override
  public void unbind() {
    OngoingTasksSection.ViewHolder target = this.target;
    // A second unbind fails here instead of going on to dereference cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusIcon = null;
    target.mName = null;
    target.mDescription = null;
    target.mStartTime = null;
    target.mTimeLeft = null;
    target.mPositiveBtn = null;
    target.mNegativeBtn = null;

    // Listeners are removed through the kept views because the holder's button fields were already
    // set to null above.
    view7f090248.setOnClickListener(null);
    view7f090248 = null;
    view7f090214.setOnClickListener(null);
    view7f090214 = null;
  }
}
