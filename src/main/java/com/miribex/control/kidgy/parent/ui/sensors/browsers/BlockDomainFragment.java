/*
 * Screen where the user types a website address, picks an optional category and asks the server to
 * block that domain for the current account. onCreate injects the services and fills the category
 * adapter, onViewCreated binds the views and attaches the adapter, and onDestroyView unbinds them.
 * Each text change runs the domain pattern again to enable or disable the block button. blockUrl
 * takes the host from the same pattern, sends the request on the network scheduler and handles the
 * reply on the UI scheduler.
 */
package com.miribex.control.kidgy.parent.ui.sensors.browsers;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.util.OtherUtils;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.AddBlockedDomainRequest;
import com.miribex.control.kidgy.parent.enums.DomainCategory;
import com.miribex.control.kidgy.parent.ui.sensors.BaseSensorInfoFragment;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class BlockDomainFragment extends BaseSensorInfoFragment {
    private static final String INFO_DIALOG_TAG = "info_dialog";

    private static Pattern DOMAIN_PATTERN = Pattern.compile("^(https?:\\/\\/)?(www\\.)?([-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6})");

    @Inject
    ParentApiService mApi;

    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;

    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @BindView(R.id.url_edit)
    EditText mUrlEdit;

    @BindView(R.id.category_spinner)
    Spinner mSpinner;

    private ArrayAdapter<SpinnerItem> mSpinnerAdapter;

    @BindView(R.id.block_btn)
    Button mBlockBtn;

    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidgyApp.getParentComponent().inject(this);

        mSpinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);

        // Adds one item per category in enum order, so spinner positions line up with
        // DomainCategory.values().
        for (DomainCategory category : DomainCategory.values()) {
            mSpinnerAdapter.add(new SpinnerItem(category));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_block_domain, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(this, view);
        mSpinner.setAdapter(mSpinnerAdapter);
        setTitle(R.string.block_website);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        return Collections.emptyList();
    }

    @OnEditorAction(R.id.url_edit)
    boolean onEditorAction(int actionId) {

        // Done hides the keyboard, validates the input and returns true to consume the action. Any
        // other action returns false and keeps its default handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            OtherUtils.hideKeyboard(mUrlEdit);
            checkInput();
            return true;
        }
        return false;
    }

    @OnTextChanged(value = R.id.url_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void checkInput() {

        // mUnbinder is null before binding finishes and after onDestroyView, when mBlockBtn cannot
        // be used, so input checks are skipped at those times.
        if (mUnbinder == null)
            return;

        mBlockBtn.setEnabled(DOMAIN_PATTERN.matcher(mUrlEdit.getText()).matches());

    }

    @OnClick(R.id.block_btn)
    void blockUrl() {
        DomainCategory category = mSpinnerAdapter.getItem(mSpinner.getSelectedItemPosition()).mCategory;


        // NO_CATEGORY is sent as a null category, so the request carries no category.
        if (category == DomainCategory.NO_CATEGORY) {
            category = null;
        }

        Matcher matcher = DOMAIN_PATTERN.matcher(mUrlEdit.getText());

        // The text is matched again here because the host must be pulled from group 3 of this
        // matcher.
        if (!matcher.matches()) {
            Logger.BLOCK_DOMAINS.e("Block btn clicked with not valid url!");
            return;
        }

        String domain = matcher.group(3);

        mApi.addBlockedDomain(new AddBlockedDomainRequest(getAccountRef(), domain, category))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)

                .subscribe(() -> {

                    // The reply may arrive after the fragment has left its activity, so going back
                    // only happens while it is still added.
                    if (isAdded())
                        getActivity().onBackPressed();

                }, new ParentDefaultApiExceptionsHandler(true, Logger.BLOCK_DOMAINS) {
                    @Override
                    protected boolean onError(ApiError error) {

                        // The base handler sees the error first; only errors it leaves unhandled
                        // reach the logging and the switch below.
                        if (super.onError(error)) {
                            return true;
                        }

                        Logger.BLOCK_DOMAINS.d("Fail add domain to block: " + error);

                        // Only connection failures show the no-internet message. Other errors are
                        // logged and still reported as handled.
                        switch (error) {
                            case NO_INTERNET:
                            case NETWORK_ERROR:
                                BlockDomainFragment.this.showNoInternet();

                                break;
                        }

                        return true;
                    }
                });
    }


    @OnClick(R.id.show_info)
    void showInfo() {
        new BlockDomainInfoDialog()
                .show(getFragmentManager(), INFO_DIALOG_TAG);
    }


    private class SpinnerItem {
        public final DomainCategory mCategory;

        SpinnerItem(DomainCategory category) {
            mCategory = category;
        }

        @Override
        public String toString() {

            // The adapter shows each item through toString. If no resources are available, the row
            // is blank rather than failing.
            Resources resources = getResources();

            if (resources == null)
                return "";

            return resources.getString(mCategory.getLabelId());
        }

    }
}
