package com.miribex.control.kidgy.parent.ui.sensors.sms;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.SmsChatsRequest;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.SmsDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.ui.sensors.BasePagerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.sms.adapters.SmsPagerAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import javax.inject.Inject;

/**
 * Parent pager for the SMS sensor that loads the chats of one account and tells its pages when
 * they change.
 */
public class SmsSensorInfoFragment extends BasePagerSensorInfoFragment {

    public static final String ACTION_SMS_CHATS_CHANGED =
            "com.miribex.control.kidgy.parent.sensors.sms.SMS_CHATS_CHANGED";

    public static final String ACTION_REFRESH = "com.miribex.control.kidgy.parent.sensors.sms.REFRESH";

    @Inject
    ParentApiService mApi;

    @Inject
    SmsDao mDao;

    @Inject
    UnviewedCountDao mUnviewedCountDao;

    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;

    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @DbThread
    @Inject
    Scheduler mDbScheduler;

    private PagerAdapter mAdapter;
    private Disposable mChatsLoading = Disposables.disposed();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidgyApp.getParentComponent().inject(this);
        mAdapter = new SmsPagerAdapter(getChildFragmentManager(), getAccountRef());
    }

    @Override
    protected SensorType getSensorType() {
        return SensorType.SMS;
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return mAdapter;
    }

    @Override
    protected void checkContent() {
        if (isChatsLoaded()) {
            Logger.SMS.d("Sms chats loaded");
        } else {
            loadChats();
        }
    }

    public boolean isChatsLoading() {
        return !mChatsLoading.isDisposed();
    }

    /**
     * Stores the chats and marks the SMS sensor loaded; the pages are told on success and on
     * failure, so their refresh indicators always stop.
     */
    public void loadChats() {
        if (isChatsLoading()) {
            Logger.SMS.d("Chats already loading");
            return;
        }
        Logger.SMS.d("Load sms chats");
        final String accountRef = getAccountRef();
        mChatsLoading = mApi.getSmsChats(new SmsChatsRequest(accountRef, null))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mDbScheduler)
                .flatMapObservable(Observable::fromIterable)
                .doOnNext(chat -> chat.setAccountRef(accountRef))
                .toList()
                .doOnSuccess(list -> {
                    mDao.insertChats(list);
                    UnviewedCount count = mUnviewedCountDao.getUnviewedCount(accountRef, SensorType.SMS);
                    if (count == null) {
                        count = new UnviewedCount(null, accountRef, SensorType.SMS, 0, true, null);
                    } else {
                        count.setLoaded(true);
                    }
                    mUnviewedCountDao.insert(count);
                })
                .observeOn(mUiScheduler)
                .subscribe(list -> notifyChatsChanged(), new ParentDefaultApiExceptionsHandler(true, Logger.SMS) {
                    @Override
                    protected boolean onError(ApiError error) {
                        if (!super.onError(error) && error == ApiError.NO_INTERNET) {
                            SmsSensorInfoFragment.this.showNoInternet();
                        }
                        notifyChatsChanged();
                        return true;
                    }
                });

        // Sent as soon as loading starts, so list pages can show their refresh state.
        LocalBroadcastManager broadcastManager = getBroadcastManager();
        if (broadcastManager != null) broadcastManager.sendBroadcast(new Intent(ACTION_REFRESH));
    }

    @Override
    public void onDestroy() {
        mChatsLoading.dispose();
        mChatsLoading = Disposables.disposed();
        super.onDestroy();
    }

    private void notifyChatsChanged() {
        LocalBroadcastManager broadcastManager = getBroadcastManager();
        if (broadcastManager != null)
            broadcastManager.sendBroadcast(new Intent(ACTION_SMS_CHATS_CHANGED));
    }

    private boolean isChatsLoaded() {
        UnviewedCount count = mUnviewedCountDao.getUnviewedCount(getAccountRef(), SensorType.SMS);
        return count != null && count.getLoaded();
    }
}
