/*
 * Base for settings screens on the framework Fragment. A subclass gives only a layout id, which
 * onCreateView inflates, and ButterKnife binds its annotated views in onViewCreated. ON_CREATE and
 * ON_START are raised after the superclass call and ON_STOP and ON_DESTROY before it, so observers
 * see the usual order. Bound view fields are valid only between onViewCreated and onDestroyView.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Settings screen on a framework fragment. It is its own LifecycleOwner, moved by the fragment
 * callbacks, so LiveData can be observed with it.
 */
public abstract class BaseSettingsFragment extends Fragment implements BaseSettings, LifecycleOwner {

    /**
     * Only ON_CREATE, ON_START, ON_STOP and ON_DESTROY are sent here, so this class never moves
     * the registry past STARTED.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private Unbinder mUnbinder;

    @LayoutRes
    protected abstract int getLayoutId();

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass overriding onViewCreated must call super first, before touching any @BindView
        // field.
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop() {
        // Sent before super.onStop, the mirror of onStart, so observers stop while the fragment is
        // still started.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
