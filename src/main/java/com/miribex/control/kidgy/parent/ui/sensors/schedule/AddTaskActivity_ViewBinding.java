/*
 * Connects AddTaskActivity to its layout by id. The constructor finds each required view, casts it
 * into the typed field, and attaches listeners that forward check changes and clicks to the
 * activity's handler methods. Views that carry listeners are also kept in fields so that unbind
 * can detach them. unbind clears every field and listener and may be called only once.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class AddTaskActivity_ViewBinding implements Unbinder {
  private AddTaskActivity target;

  private View durationCheckboxView;

  private View sendButtonView;

  private View repeatCheckboxView;

  private View taskDateLayoutView;

  private View taskTimeLayoutView;

  public AddTaskActivity_ViewBinding(AddTaskActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; onCreate
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AddTaskActivity_ViewBinding(final AddTaskActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the quoted field when the id is missing or
    // has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTaskTitle = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'mTaskTitle'", EditText.class);
    target.mTaskDescription = Utils.findRequiredViewAsType(source, R.id.task_description, "field 'mTaskDescription'", EditText.class);
    target.mTaskDate = Utils.findRequiredViewAsType(source, R.id.task_date, "field 'mTaskDate'", TextView.class);
    target.mTaskStartTime = Utils.findRequiredViewAsType(source, R.id.task_time, "field 'mTaskStartTime'", TextView.class);
    target.mDurationSeekBar = Utils.findRequiredViewAsType(source, R.id.duration_seek_bar, "field 'mDurationSeekBar'", SeekBar.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'mDurationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.duration_checkbox, "field 'mDurationCheckbox' and method 'onDurationEnabled'");
    target.mDurationCheckbox = Utils.castView(view, R.id.duration_checkbox, "field 'mDurationCheckbox'", CheckBox.class);
    durationCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onDurationEnabled(p1);
      }
    });
    target.mProgress = Utils.findRequiredView(source, R.id.progress_layout, "field 'mProgress'");
    view = Utils.findRequiredView(source, R.id.task_send, "field 'mSendButton' and method 'onSendClick'");
    target.mSendButton = Utils.castView(view, R.id.task_send, "field 'mSendButton'", Button.class);
    sendButtonView = view;
    // Debouncing ignores repeated clicks in quick succession, so a fast double tap cannot send the
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    target.mDateSwitcher = Utils.findRequiredViewAsType(source, R.id.date_switcher, "field 'mDateSwitcher'", ViewSwitcher.class);
    target.mDaysRow1 = Utils.findRequiredViewAsType(source, R.id.days_row_1, "field 'mDaysRow1'", LinearLayout.class);
    target.mDaysRow2 = Utils.findRequiredViewAsType(source, R.id.days_row_2, "field 'mDaysRow2'", LinearLayout.class);
    // Bound to a handler only, with no activity field, which is why onCreate reads this checkbox
    // with findViewById.
    view = Utils.findRequiredView(source, R.id.repeat_checkbox, "method 'repeatChanged'");
    repeatCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.repeatChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_date_layout, "method 'onDateClick'");
    taskDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_time_layout, "method 'onTimeClick'");
    taskTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddTaskActivity target = this.target;
    // A second unbind throws rather than failing on the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTaskTitle = null;
    target.mTaskDescription = null;
    target.mTaskDate = null;
    target.mTaskStartTime = null;
    target.mDurationSeekBar = null;
    target.mDurationText = null;
    target.mDurationCheckbox = null;
    target.mProgress = null;
    target.mSendButton = null;
    target.mDateSwitcher = null;
    target.mDaysRow1 = null;
    target.mDaysRow2 = null;

    ((CompoundButton) durationCheckboxView).setOnCheckedChangeListener(null);
    durationCheckboxView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    ((CompoundButton) repeatCheckboxView).setOnCheckedChangeListener(null);
    repeatCheckboxView = null;
    taskDateLayoutView.setOnClickListener(null);
    taskDateLayoutView = null;
    taskTimeLayoutView.setOnClickListener(null);
    taskTimeLayoutView = null;
  }
}
