/*
 * DialogFragment base that inflates the subclass layout, binds ButterKnife fields to it, unbinds
 * them when the view is destroyed, and routes callbacks to whichever host implements the listener
 * type.
 */
package com.miribex.control.kidgy.common.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs: inflates getLayoutId() without a title and binds its views, so
 * subclasses can use them from onViewCreated on.
 */
public abstract class KidgyDialog extends DialogFragment {

    private Unbinder mUnbinder;

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, because the style must be set before the
        // dialog is created.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so the fragment does not hold the destroyed view
        // while it lives on.
        mUnbinder.unbind();
    }

    /**
     * Hands the action the first of parent fragment, target fragment and activity that is a T; if
     * none is, the action does not run.
     */
    @SuppressWarnings("unchecked")
    protected <T> void notifyListener(NotifyAction<T> action) {
        // The order sets priority: a parent fragment wins over a target fragment, which wins over
        // the activity.
        for (Object candidate : new Object[]{getParentFragment(), getTargetFragment(), getActivity()}) {
            if (candidate == null) continue;
            try {
                // Erasure makes this cast unchecked, so a wrong type only fails as a
                // ClassCastException once notify uses the listener; that exception is caught and
                // the next candidate is tried.
                action.notify((T) candidate);
                return;
            } catch (ClassCastException e) {
                // not a listener of this type, try the next one
            }
        }
    }

    public interface NotifyAction<T> {
        void notify(T listener);
    }
}
