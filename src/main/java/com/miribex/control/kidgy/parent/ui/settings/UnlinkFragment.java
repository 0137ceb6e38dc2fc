/*
 * Lists the linked child accounts and unlinks the selected one after confirmation. The adapter
 * callback opens a confirm dialog. A broadcast with the dialog's remove action then reaches
 * mReceiver, which calls unlink(). unlink() sends the request on the network scheduler and shows a
 * progress overlay while it runs. On success it clears any panic notification for that account and
 * opens the accounts screen with an unlinked message. The receiver lives from onCreate to
 * onDestroy; the request is tied to the view.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.custom.DividerItemDecoration;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.model.Account;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;
import com.miribex.control.kidgy.parent.ui.AccountsViewActivity;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.dialog.UnlinkConfirmDialog;
import com.miribex.control.kidgy.parent.ui.settings.adapters.UnlinkAdapter;
import com.miribex.control.kidgy.parent.utils.NotificationUtils;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

@SuppressWarnings("FieldCanBeLocal")
public class UnlinkFragment extends BaseSettingsFragment {

	@Inject
	ParentApiService mApi;

	@Inject
	AccountDao mDao;

	@NetworkThread
	@Inject
	Scheduler mNetworkThread;

	@UiThread
	@Inject
	Scheduler mUiThread;

	@Inject
	Analytics mAnalytics;

	@BindView(R.id.progress_layout)
	View mProgress;

	@BindView(R.id.recycler)
	RecyclerView mRecycler;

	/**
	 * The intent's contents are ignored. Any matching broadcast unlinks whatever account the
	 * adapter has selected at that moment.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			unlink();
		}
	};

	private UnlinkAdapter mAdapter;

	/**
	 * The unlink request in flight. Its result touches this fragment's views and activity, so it is
	 * disposed with the view.
	 */
	private Disposable mUnlinkRequest;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs before the receiver is registered, so the injected fields unlink() uses
		// are set before a broadcast can arrive.
		KidgyApp.getParentComponent().inject(this);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
		ContextCompat.registerReceiver(getActivity(), mReceiver,
				new IntentFilter(UnlinkConfirmDialog.REMOVE_CLICKED_ACTION),
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mProgress.setVisibility(View.GONE);

		mRecycler.setLayoutManager(new WrapperLinearLayoutManager(getActivity()));
		mRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.recycler_view_divider));

		// The callback only shows the confirm dialog; unlink() itself runs from mReceiver. The
		// cast requires the host activity to be a ForegroundActionActivity.
		mAdapter = new UnlinkAdapter(() -> UnlinkConfirmDialog.show((ForegroundActionActivity) getActivity()));

		mRecycler.setAdapter(mAdapter);

		// With the fragment as lifecycle owner, the list is refreshed on each change to the linked
		// accounts while the fragment is active.
		mDao.getLinkedAccountsLiveData().observe(this, children -> mAdapter.refresh(children));
	}

	void unlink() {
		mAnalytics.logEvent("unlink_popup_button");

		Account account = mAdapter.getSelectedAccount();
		// With no selection there is nothing to send, so the method only logs and returns, and the
		// overlay stays hidden.
		if (account == null) {
			Logger.UNLINK.d("There is no selected account");
			return;
		}
		mUnlinkRequest = mApi.unlinkChild(new AccountRequest(account.getAccountRef()))
				.subscribeOn(mNetworkThread)
				.observeOn(mUiThread)
				.doOnSubscribe(disposable -> mProgress.setVisibility(View.VISIBLE))
				.doOnTerminate(() -> mProgress.setVisibility(View.GONE))
				.subscribe(() -> {
					// TextUtils.isEmpty also covers null, so accounts without a panic reference
					// skip the notification helper.
					if (!TextUtils.isEmpty(account.getPanicRef())) {
						NotificationUtils.hidePanicNotification(account.getPanicRef());
					}
					AccountsViewActivity.launchActivity(getActivity(), R.string.childs_device_unlinked);
				}, new ParentDefaultApiExceptionsHandler(true) {

					@Override
					protected boolean onError(@NonNull ApiError error) {
						// The default handler gets the first chance. If it reports the error as
						// handled, nothing more is shown.
						if (super.onError(error)) {
							return true;
						}
						switch (error) {
						case NO_INTERNET:
						case NETWORK_ERROR:
							Toast.makeText(getActivity(), R.string.no_internet_message, Toast.LENGTH_SHORT).show();
						default:
							break;
						}
						// Every error counts as handled here; only the two network cases show a
						// toast.
						return true;
					}
				});
	}

	@Override
	public void onDestroyView() {
		if (mUnlinkRequest != null) {
			mUnlinkRequest.dispose();
		}
		super.onDestroyView();
	}

	@Override
	public String getTitle() {
		return getString(R.string.settings_unlink_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_unlink;
	}

}
