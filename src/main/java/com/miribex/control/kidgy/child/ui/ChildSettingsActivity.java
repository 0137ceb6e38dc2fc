package com.miribex.control.kidgy.child.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.child.sensor.scheduler.TasksStatusHandler;
import com.miribex.control.kidgy.child.ui.adapters.ChildTasksRecyclerAdapter;
import com.miribex.control.kidgy.child.utils.ChildUtils;

/**
 * Home screen of the child device: permissions, the panic button shortcut and the child's tasks.
 */
public class ChildSettingsActivity extends AppCompatActivity {
    private static final String ACTION_PANIC_SHORTCUT_ADDED = "com.miribex.control.kidgy.child.ui.PANIC_SHORTCUT_ADDED";

    @BindView(R.id.toolbar) Toolbar mToolbar;

    private ChildTasksRecyclerAdapter mAdapter;

    private final BroadcastReceiver mTasksReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.refresh();
        }
    };

    /**
     * Called back by the launcher once the panic shortcut is pinned.
     */
    private final BroadcastReceiver mShortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, R.string.panic_button_added, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_settings);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The shipped binding knows only the toolbar and the two buttons, so the list is looked up
        // here.
        final View emptyView = findViewById(R.id.tasks_empty);
        final RecyclerView list = findViewById(R.id.tasks_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChildTasksRecyclerAdapter();
        mAdapter.setEmptyListener(empty -> emptyView.setVisibility(empty ? View.VISIBLE : View.GONE));
        list.setAdapter(mAdapter);

        LocalBroadcastManager.getInstance(this).registerReceiver(mTasksReceiver,
                new IntentFilter(TasksStatusHandler.ACTION_TASKS_CHANGED));
        ContextCompat.registerReceiver(this, mShortcutReceiver,
                new IntentFilter(ACTION_PANIC_SHORTCUT_ADDED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tasks start and end with time, so the list is reloaded whenever the screen comes back.
        mAdapter.refresh();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTasksReceiver);
        unregisterReceiver(mShortcutReceiver);
        super.onDestroy();
    }

    @OnClick(R.id.permissions)
    void showPermissionsSettings() {
        ChildPermissionsSettingsActivity.launchActivity(this);
    }

    @OnClick(R.id.add_panic_btn)
    void showAddPanicButton() {
        ChildUtils.addPanicDesktopShortcut(this, ACTION_PANIC_SHORTCUT_ADDED);
    }
}
