/*
 * Builds and sends a new task for the account passed in the launching intent, either once at a
 * chosen date and time or repeating on chosen weekdays. The repeat checkbox decides which
 * TaskCreator is held in mCreator. That creator enables the send button from the current input,
 * accepts or rejects picked dates, and builds the CreateTaskRequest. The picker dialogs update the
 * shared mTaskStartDate through onDateTimeSelected. Sending runs on the network scheduler with a
 * progress overlay, then finishes the activity on success or shows a toast on failure.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.TaskType;
import com.miribex.control.kidgy.common.enums.WeekDay;
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.custom.EmptyFieldListener;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.CreateTaskRequest;
import com.miribex.control.kidgy.parent.ui.dialog.OnDateTimeSelectedListener;
import com.miribex.control.kidgy.parent.ui.dialog.TaskDatePickerDialogFragment;
import com.miribex.control.kidgy.parent.ui.dialog.TaskTimePickerDialogFragment;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class AddTaskActivity extends ForegroundActionActivity implements OnDateTimeSelectedListener {

    /**
     * Intent extra key: launch writes the account ref under it, onCreate refuses to start without
     * it, and getAccountRef reads it back for every request.
     */
    private static final String ACCOUNT_REF_EXTRA = "account_ref";
    /**
     * Minutes per duration step, also used as the lead time for the earliest allowed start:
     * progress 0 gives 15 minutes and the earliest start is now plus 15 minutes.
     */
    private static final int DURATION_STEP = 15;

    @Inject
    ParentApiService mApi;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.task_title)
    EditText mTaskTitle;
    @BindView(R.id.task_description)
    EditText mTaskDescription;
    @BindView(R.id.task_date)
    TextView mTaskDate;
    @BindView(R.id.task_time)
    TextView mTaskStartTime;
    @BindView(R.id.duration_seek_bar)
    SeekBar mDurationSeekBar;
    @BindView(R.id.duration_text)
    TextView mDurationText;
    @BindView(R.id.duration_checkbox)
    CheckBox mDurationCheckbox;
    @BindView(R.id.progress_layout)
    View mProgress;
    @BindView(R.id.task_send)
    Button mSendButton;

    @BindView(R.id.date_switcher)
    ViewSwitcher mDateSwitcher;
    @BindView(R.id.days_row_1)
    LinearLayout mDaysRow1;
    @BindView(R.id.days_row_2)
    LinearLayout mDaysRow2;

    /**
     * Selected start; either replaced by a valid picker result or reset to the earliest allowed
     * time.
     */
    Calendar mTaskStartDate;
    /**
     * One toggle per weekday, each tagged with its WeekDay; filled by addDays and read by
     * RegularTaskCreator.
     */
    List<ToggleButton> mDaysViews = new ArrayList<>(7);
    /**
     * Current strategy; replaced each time the repeat checkbox changes.
     */
    TaskCreator mCreator;

    private final BaseOptionsMenuHelper mOptionsMenuHelper = new BaseOptionsMenuHelper();

    public static void launch(Context context, String accountRef) {
        Intent intent = new Intent(context, AddTaskActivity.class);
        intent.putExtra(ACCOUNT_REF_EXTRA, accountRef);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast, because every request built later needs the account ref.
        if (!getIntent().hasExtra(ACCOUNT_REF_EXTRA))
            throw new IllegalArgumentException("You must provide account ref in order to use this activity");
        setContentView(R.layout.activity_add_task);
        ButterKnife.bind(this);
        KidgyApp.getParentComponent().inject(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.arrow_back_white);

        mTaskTitle.addTextChangedListener(new EmptyFieldListener() {
            @Override
            public void onContentChanged(int trimmedTextLength) {
                mCreator.checkInput();
            }

            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                // no-op
            }
        });

        mDurationSeekBar.setEnabled(false);
        mDurationText.setEnabled(false);
        mDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDurationText.setText(String.valueOf(calculateDuration(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // no-op
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // no-op
            }
        });

        // The day toggles must exist before setupCreator, because a repeating creator's checkInput
        // counts the checked toggles in mDaysViews.
        setupRepeatDaysViews();
        // The repeat checkbox is bound only to a handler and has no field, so its starting state
        // is read here by id.
        setupCreator(((CheckBox) findViewById(R.id.repeat_checkbox)).isChecked());
        // mTaskStartDate must be set before updateDateFields reads it.
        resetCalendar();

        updateDateFields();
        mProgress.setVisibility(View.GONE);
    }


    /**
     * Starts at the earliest allowed time with seconds and milliseconds cut off: at 10:07:42.500
     * it becomes 10:22:00.000.
     */
    private void resetCalendar() {
        mTaskStartDate = new GregorianCalendar();
        mTaskStartDate.setTimeInMillis(getMinDate());
        mTaskStartDate.set(Calendar.SECOND, 0);
        mTaskStartDate.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Earliest start a one-time task may have, computed fresh on each call from the current clock.
     */
    long getMinDate() {
        return System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(DURATION_STEP);
    }

    private void updateDateFields() {
        mTaskDate.setText(DateUtils.getRelativeDateFull(mTaskStartDate.getTimeInMillis()));
        mTaskStartTime.setText(DateUtils.getTime(mTaskStartDate.getTimeInMillis()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mOptionsMenuHelper.onOptionsItemSelected(item, this)
                || super.onOptionsItemSelected(item);
    }

    void notifyError(ApiError error) {
        // No-internet and network errors get a long connectivity toast; every other error gets a
        // short generic one.
        switch (error) {
            case NO_INTERNET:
            case NETWORK_ERROR:
                Toast.makeText(this, R.string.no_internet_message, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    String getAccountRef() {
        return getIntent().getStringExtra(ACCOUNT_REF_EXTRA);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.duration_checkbox)
    public void onDurationEnabled(boolean enable) {
        mDurationText.setEnabled(enable);
        mDurationSeekBar.setEnabled(enable);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.task_date_layout)
    public void onDateClick() {
        // Opens the picker on the current selection; the chosen value comes back through
        // onDateTimeSelected.
        TaskDatePickerDialogFragment.show(this, mTaskStartDate);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.task_time_layout)
    public void onTimeClick() {
        TaskTimePickerDialogFragment.show(this, mTaskStartDate);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.task_send)
    public void onSendClick() {
        // The request is built by whichever creator is current at click time; progress is shown on
        // subscribe and hidden on both success and error.
        mApi.createTask(mCreator.createRequest())
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .doOnSubscribe(disposable -> mProgress.setVisibility(View.VISIBLE))
                .doOnTerminate(() -> mProgress.setVisibility(View.GONE))
                .subscribe(this::finish, new ParentDefaultApiExceptionsHandler(true, Logger.SCHEDULER) {
                    @Override
                    protected boolean onError(ApiError error) {
                        // The default handler gets the first chance; only errors it leaves
                        // unhandled reach notifyError. This override returns true in both cases.
                        if (!super.onError(error)) {
                            notifyError(error);
                        }
                        return true;
                    }
                });
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.repeat_checkbox)
    void repeatChanged(boolean repeat) {
        // Shows switcher child 1 when repeating and child 0 otherwise, then swaps the creator so
        // the send button is re-checked under the new rules.
        mDateSwitcher.setDisplayedChild(repeat ? 1 : 0);
        setupCreator(repeat);
    }

    @Override
    public void onDateTimeSelected(Calendar selectedDate) {
        // A rejected date resets the selection to the earliest allowed time instead of keeping the
        // old one. A repeating creator accepts any date.
        if (!mCreator.isDateValid(selectedDate.getTimeInMillis())) {
            resetCalendar();
        } else {
            mTaskStartDate = selectedDate;
        }
        updateDateFields();
    }

    /**
     * Sunday to Thursday go in the first row and Friday and Saturday in the second; clearing first
     * keeps repeat calls from adding duplicates.
     */
    private void setupRepeatDaysViews() {
        mDaysViews.clear();
        addDays(Arrays.asList(WeekDay.SUNDAY, WeekDay.MONDAY, WeekDay.TUESDAY,
                WeekDay.WEDNESDAY, WeekDay.THURSDAY), mDaysRow1);
        addDays(Arrays.asList(WeekDay.FRIDAY, WeekDay.SATURDAY), mDaysRow2);
    }

    private void addDays(List<WeekDay> days, ViewGroup container) {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // One shared listener, so any day toggle re-validates the input.
        CompoundButton.OnCheckedChangeListener listener = (compoundButton, isChecked) -> mCreator.checkInput();
        for (Iterator<WeekDay> iterator = days.iterator(); iterator.hasNext(); ) {
            WeekDay day = iterator.next();
            ToggleButton button = (ToggleButton) inflater.inflate(R.layout.repeat_task_day_select_view, container, false);
            container.addView(button);
            button.setTextOn(getString(day.getNameId()));
            button.setTextOff(getString(day.getNameId()));
            // Checked before the listener is attached, so setting the default does not call into
            // mCreator, which is still null during onCreate.
            button.setChecked(day.isSelectedByDefault());
            button.setTag(day);
            // The iterator has no next element only for the last day of the row.
            if (!iterator.hasNext()) {
                // last button in the row gets no margins
                ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
            button.setOnCheckedChangeListener(listener);
            mDaysViews.add(button);
        }
    }

    /**
     * Each switch creates a fresh creator and validates at once, so the send button always matches
     * the active mode.
     */
    private void setupCreator(boolean repeat) {
        mCreator = repeat ? new RegularTaskCreator() : new OneTimeTaskCreator();
        mCreator.checkInput();
    }

    /**
     * Progress maps to (progress + 1) steps of 15 minutes: progress 0 gives 15 and progress 7
     * gives 120.
     */
    int calculateDuration(int seekBarProgress) {
        return seekBarProgress * DURATION_STEP + DURATION_STEP;
    }

    /**
     * Holds the parts shared by both modes: the title and description, the optional duration, and
     * the title check. Subclasses add the schedule fields and decide which dates they accept.
     */
    private abstract class TaskCreator {
        /**
         * Create request with the fields common to all task types
         *
         * @return request to execute
         */
        public CreateTaskRequest createRequest() {
            CreateTaskRequest request = new CreateTaskRequest(getAccountRef())
                    .title(mTaskTitle.getText().toString().trim())
                    .description(mTaskDescription.getText().toString());
            // Duration is sent in seconds and only when its checkbox is ticked: progress 1 is 30
            // minutes, sent as 1800.
            if (mDurationCheckbox.isChecked()) {
                request.duration((int) TimeUnit.MINUTES.toSeconds(calculateDuration(mDurationSeekBar.getProgress())));
            }
            return request;
        }

        public void checkInput() {
            // The send button is enabled or disabled from the validity result, which arrives
            // through a callback.
            isInputValid(valid -> mSendButton.setEnabled(valid));
        }

        /**
         * Uses a callback style so a subclass can chain further checks after the title check. The
         * title is valid only when it is non-empty after trimming. The catch is there because
         * RxJava's Consumer.accept declares Exception; if one is thrown, the button keeps its
         * state.
         */
        protected void isInputValid(Consumer<Boolean> consumer) {
            try {
                consumer.accept(!TextUtils.isEmpty(mTaskTitle.getText().toString().trim()));
            } catch (Exception e) {
                // no-op
            }
        }

        /**
         * Check whether date is valid to create task
         *
         * @param timeMillis date to check
         * @return true if time is valid, false otherwise
         */
        public abstract boolean isDateValid(long timeMillis);
    }

    /**
     * Rejects a start earlier than now plus one step and shows a toast.
     */
    class OneTimeTaskCreator extends TaskCreator {
        @Override
        public boolean isDateValid(long timeMillis) {
            if (timeMillis < getMinDate()) {
                Toast.makeText(AddTaskActivity.this, R.string.past_time_message, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        @Override
        public CreateTaskRequest createRequest() {
            // Sends the start as epoch seconds: 1,700,000,000,000 ms becomes 1,700,000,000.
            return super.createRequest()
                    .type(TaskType.ONE_TIME)
                    .startTime(TimeUnit.MILLISECONDS.toSeconds(mTaskStartDate.getTimeInMillis()));
        }
    }

    /**
     * Accepts any picked date, because only the hour and minute of the selection are sent,
     * together with the weekdays.
     */
    class RegularTaskCreator extends TaskCreator {
        @Override
        public boolean isDateValid(long timeMillis) {
            return true;
        }

        @Override
        public CreateTaskRequest createRequest() {
            // Seconds since local midnight: 07:30 gives 27000.
            long timeOfDay =
                    TimeUnit.HOURS.toSeconds(mTaskStartDate.get(Calendar.HOUR_OF_DAY)) +
                            TimeUnit.MINUTES.toSeconds(mTaskStartDate.get(Calendar.MINUTE));
            // Offset of the default time zone at the current moment, in seconds: UTC+2 gives 7200.
            final long timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault()
                    .getOffset(System.currentTimeMillis()));
            Set<WeekDay> daysSet = new HashSet<>();
            // Collects the WeekDay tags of the checked toggles; fromIterable without a scheduler
            // runs inside subscribe, so the set is full before the next line.
            Observable.fromIterable(mDaysViews)
                    .filter(ToggleButton::isChecked)
                    .map(view -> (WeekDay) view.getTag())
                    .subscribe(daysSet::add);

            // Passes the local seconds, the negated offset and the selected days to
            // DateUtils.correctDaysTimeOffset, and sends its result as the time of day.
            timeOfDay = DateUtils.correctDaysTimeOffset(timeOfDay, -timeZoneOffset, daysSet);
            return super.createRequest()
                    .type(TaskType.REGULAR)
                    .days(daysSet)
                    .timeOfDay(timeOfDay);
        }

        @Override
        protected void isInputValid(Consumer<Boolean> consumer) {
            // A blank title fails at once; otherwise the input is valid only if at least one day
            // toggle is checked, a count that is delivered synchronously.
            super.isInputValid(titleValid -> {
                if (!titleValid) {
                    consumer.accept(false);
                    return;
                }
                Observable.fromIterable(mDaysViews)
                        .filter(ToggleButton::isChecked)
                        .count()
                        .map(count -> count > 0)
                        .subscribe(consumer);
            });
        }
    }
}
