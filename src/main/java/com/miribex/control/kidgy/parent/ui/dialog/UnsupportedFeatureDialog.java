/*
 * show stores the account ref and reason as fragment arguments and passes the showing to the
 * activity's performInForeground. On creation the dialog is injected with the account DAO and two
 * schedulers. Once the view exists, it picks the message from the reason, loads the account on the
 * database scheduler and puts the child's name into the message on the UI scheduler. The load is
 * disposed together with the view.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.parent.enums.UnsupportedReason;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Tells why a feature is not available on a child's phone, naming the child.
 */
public class UnsupportedFeatureDialog extends KidgyDialog {

    private static final String TAG = "UNSUPPORTED_FEATURE_DIALOG";
    private static final String ACCOUNT_REF_KEY = "account_ref";
    private static final String REASON_KEY = "reason";

    /**
     * Dagger field injection needs non-private fields, so these members are package-private and
     * are filled in onCreate.
     */
    @Inject
    AccountDao dao;

    @DbThread
    @Inject
    Scheduler dbThread;

    @UiThread
    @Inject
    Scheduler uiThread;

    @BindView(R.id.text)
    TextView mText;

    private Disposable mAccountLoading;

    public static void show(ForegroundActionActivity activity, String accountRef, UnsupportedReason reason) {
        UnsupportedFeatureDialog dialog = new UnsupportedFeatureDialog();
        Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_REF_KEY, accountRef);
        arguments.putSerializable(REASON_KEY, reason);
        // Arguments survive the fragment being re-created, unlike fields or constructor
        // parameters.
        dialog.setArguments(arguments);
        activity.performInForeground(() -> {
            dialog.show(activity.getSupportFragmentManager(), TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which reads dao and both schedulers.
        KidgyApp.getParentComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int textId = getTextId((UnsupportedReason) getArguments().getSerializable(REASON_KEY));
        String accountRef = getArguments().getString(ACCOUNT_REF_KEY);
        // Maybe.fromCallable completes empty when the DAO returns null, so if no such account
        // exists the text is left as the layout set it.
        mAccountLoading = Maybe.fromCallable(() -> dao.getAccountByRef(accountRef))
                .subscribeOn(dbThread)
                .observeOn(uiThread)
                .subscribe(account -> mText.setText(getString(textId, account.getName())));
    }

    @Override
    public void onDestroyView() {
        // Stops a pending load from writing to mText after the view is gone.
        mAccountLoading.dispose();
        super.onDestroyView();
    }

    /**
     * BUILD_VERSION and SUBSCRIPTION each have their own text; any other reason gets the platform
     * text.
     */
    private static int getTextId(UnsupportedReason reason) {
        switch (reason) {
            case BUILD_VERSION:
                return R.string.unsupported_feature_build_version;
            case SUBSCRIPTION:
                return R.string.unsupported_feature_subscription;
            default:
                return R.string.unsupported_feature_platform;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unsupported_feature;
    }

    @OnClick(R.id.ok_btn)
    public void onOkClick() {
        dismissAllowingStateLoss();
    }
}
