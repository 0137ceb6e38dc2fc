/*
 * Shows the map and timeline pages for one panic of one account, both identified by intent extras
 * that each lookup re-reads. On start it reads the panic from the local database. If the panic is
 * absent it runs PanicHistoryQueryTask and waits for that task's broadcast; otherwise it rebuilds
 * the menu and fetches the panic's locations. Fetched locations are merged with stored rows,
 * saved, and announced through a per-panic local broadcast whose action string PanicMapFragment
 * also builds. While the panic is active, the menu offers a stop action that calls the server.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.util.OtherUtils;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.api.request.PanicRequest;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.model.PanicItem;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.network.PanicHistoryQueryTask;
import com.miribex.control.kidgy.parent.push.PushesHandleService;
import com.miribex.control.kidgy.parent.ui.custom.DisableableTabLayout;
import com.miribex.control.kidgy.parent.ui.sensors.panic.adapters.PanicPagerAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;

public class PanicLocationsActivity extends ForegroundActionActivity {

    private static final String PANIC_REF_EXTRA = "panic_ref";
    private static final String ACCOUNT_REF_EXTRA = "account_ref";
    /**
     * Formatted with the panic ref, so each panic gets its own action; for a ref "abc" the action
     * ends in ":abc".
     */
    private static final String PANIC_LOCATION_UPDATE_ACTION_MASK = "com.miribex.control.kidgy.parent.sensors.panic.PANIC_LOCATION_UPDATED:%s";

    public static void launch(Context context, String accountRef, String panicRef) {
        context.startActivity(getLaunchIntent(context, accountRef, panicRef));
    }

    /**
     * Both extras must be present or onCreate throws; an extra put with a null value still counts
     * as present.
     */
    public static Intent getLaunchIntent(Context context, String accountRef, String panicRef) {
        Intent intent = new Intent(context, PanicLocationsActivity.class);
        intent.putExtra(ACCOUNT_REF_EXTRA, accountRef);
        intent.putExtra(PANIC_REF_EXTRA, panicRef);
        return intent;
    }

    @Inject
    PanicDao mPanicDao;
    @Inject
    UnviewedCountDao mUnviewedDao;
    @Inject
    ParentApiService mApi;
    /**
     * The three schedulers differ only by qualifier: network calls, database work and view updates
     * each run on their own.
     */
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @DbThread
    @Inject
    Scheduler mDbScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab_layout)
    DisableableTabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefresh;

    private final BaseOptionsMenuHelper mOptionsMenuHelper = new BaseOptionsMenuHelper();
    /**
     * Null until updatePanicItem finds the panic locally; onCreateOptionsMenu reads it to decide
     * whether the stop action shows.
     */
    PanicItem mPanicItem;

    /**
     * Location pushes only re-fetch locations. A changed panic history re-reads the panic and
     * closes the screen if it is still missing.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case PushesHandleService.ACTION_PANIC_LOCATIONS_CHANGED:
                    refreshLocations();
                    break;
                case PanicHistoryQueryTask.ACTION_PANIC_CHANGED:
                    updatePanicItem();
                    if (mPanicItem == null) {
                        Toast.makeText(PanicLocationsActivity.this, "No panic item found", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        refresh();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Fails fast, because every later step reads the two refs from the intent.
        if (!intent.hasExtra(ACCOUNT_REF_EXTRA) || !intent.hasExtra(PANIC_REF_EXTRA)) {
            throw new IllegalArgumentException("You must provide account and panic refs in order to use this activity");
        }

        setContentView(R.layout.activity_panic_locations);
        ButterKnife.bind(this);

        // Injection fills the DAOs, API and schedulers that onStart uses right away.
        KidgyApp.getParentComponent().inject(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.arrow_back_white);

        mRefresh.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh_colors));

        // The pager gets the same refs, so its pages query the same panic.
        PanicPagerAdapter adapter = new PanicPagerAdapter(
                getSupportFragmentManager(),
                getAccountRef(),
                getPanicRef());
        mPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering first means a broadcast sent by the task started below is heard.
        registerReceiver();

        updatePanicItem();

        // With no local panic, the history is fetched and the receiver decides later what to do;
        // otherwise locations load at once.
        if (mPanicItem == null) {
            PanicHistoryQueryTask.executeTask(getAccountRef(), null);
        } else {
            refresh();
        }
    }

    void refresh() {
        // Rebuilding the menu re-checks whether the panic is active, so the stop action appears or
        // disappears to match.
        invalidateOptionsMenu();
        refreshLocations();
    }

    void refreshLocations() {
        String accountRef = getAccountRef();
        String panicRef = getPanicRef();
        // The API call runs on the network scheduler. The merge and the database writes that
        // follow run on the database scheduler.
        mApi.getPanicLocations(new PanicRequest(accountRef, panicRef))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mDbScheduler)
                .flatMapObservable(Observable::fromIterable)
                .map(location -> {
                    location.setAccountRef(accountRef);
                    location.setPanicRef(panicRef);
                    // Copying the stored row's id and address onto the fresh location keeps the
                    // local key and avoids looking up an address already known.
                    Location saved = mPanicDao.getLocation(accountRef, panicRef, location.getLocationId());
                    if (saved != null) {
                        location.setId(saved.getId());
                        location.setAddress(saved.getAddress());
                    }
                    // Only locations still without an address, whether new or stored without one,
                    // get one computed from their coordinates.
                    if (TextUtils.isEmpty(location.getAddress())) {
                        location.setAddress(OtherUtils.getAddress(location.getLatitude(), location.getLongitude()));
                    }
                    return location;
                })
                .toList()
                .doOnSuccess(locations -> mPanicDao.insertLocations(locations))
                .flatMapObservable(Observable::fromIterable)
                .map(Location::getLocationId)
                .toList()
                .doOnSuccess(ids -> mPanicDao.deleteOthersLocations(accountRef, panicRef, ids))
                .observeOn(mUiScheduler)
                .doOnSubscribe(disposable -> mRefresh.setRefreshing(true))
                .doAfterTerminate(() -> mRefresh.setRefreshing(false))
                .toCompletable()
                .subscribe(this::locationsLoaded, new ParentDefaultApiExceptionsHandler(true) {
                    @Override
                    protected boolean onError(ApiError error) {
                        // The shared handler gets the first chance. Errors it leaves unhandled
                        // become a toast through notifyError, and the error is reported as handled
                        // in both cases.
                        if (super.onError(error)) {
                            return true;
                        }
                        notifyError(error);
                        return true;
                    }
                });
    }

    /**
     * Marks this panic's location count as loaded, creating a row with zero unviewed when none
     * exists, before telling listeners that new locations are stored.
     */
    private void locationsLoaded() {
        UnviewedCount count = getUnviewedPanicLocationsCount();
        if (count == null) {
            count = new UnviewedCount(null, getAccountRef(), SensorType.PANIC_LOCATION, 0, true, getPanicRef());
        } else {
            count.setLoaded(true);
        }
        mUnviewedDao.insert(count);
        notifyLocationsUpdate();
    }

    private UnviewedCount getUnviewedPanicLocationsCount() {
        return mUnviewedDao.getUnviewedCount(getAccountRef(), SensorType.PANIC_LOCATION, getPanicRef());
    }

    private void notifyLocationsUpdate() {
        // The action carries the panic ref, so only receivers registered for this panic's action
        // get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
            PanicLocationsActivity.getPanicLocationUpdateAction(getPanicRef())));
    }

    void updatePanicItem() {
        // A synchronous database read on the calling thread, which is the main thread both in
        // onStart and in the local broadcast receiver.
        mPanicItem = mPanicDao.getPanic(getAccountRef(), getPanicRef());
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the registration in onStart, so broadcasts are ignored while the activity is
        // stopped.
        unregisterReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The stop menu is inflated only for an active panic; otherwise the default menu applies.
        if (mPanicItem != null && mPanicItem.getActive()) {
            getMenuInflater().inflate(R.menu.panic_menu, menu);

            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.stop_panic:
                // A progress view replaces the item while the request runs; rebuilding the menu
                // puts the item back.
                item.setActionView(R.layout.menu_item_progress);
                stopPanic();
                break;
            default:
                // Other items go to the shared menu helper first, then to the framework.
                return mOptionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void setMapTabEnabled(boolean enabled) {
        if (mTabLayout != null) {
            // Does nothing before the views are bound, while mTabLayout is still null.
            mTabLayout.enableTab(1, enabled);
        }
    }

    private void stopPanic() {
        // The request carries only the account ref, so it stops the panic for the account as a
        // whole.
        mApi.stopPanic(new AccountRequest(getAccountRef()))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .subscribe(() -> Toast.makeText(this, R.string.panic_was_deactivated, Toast.LENGTH_LONG).show(),
                        new ParentDefaultApiExceptionsHandler(true) {
                            @Override
                            protected boolean onError(ApiError error) {
                                // Rebuilding the menu first removes the progress view, so the stop
                                // action can be tried again.
                                invalidateOptionsMenu();

                                if (super.onError(error)) {
                                    return true;
                                }
                                notifyError(error);
                                return true;
                            }
                        });
    }

    void notifyError(ApiError error) {
        // Only connectivity errors and server or general errors produce a toast; other values are
        // ignored.
        switch (error) {
            case NO_INTERNET:
            case NETWORK_ERROR:
                Toast.makeText(this, R.string.no_internet_message, Toast.LENGTH_LONG).show();
                break;
            case INTERNAL_SERVER_ERROR:
            case GENERAL_ERROR:
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(PanicHistoryQueryTask.ACTION_PANIC_CHANGED);
        filter.addAction(PushesHandleService.ACTION_PANIC_LOCATIONS_CHANGED);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private String getAccountRef() {
        // Read from the intent on each call rather than cached.
        return getIntent().getStringExtra(ACCOUNT_REF_EXTRA);
    }

    private String getPanicRef() {
        return getIntent().getStringExtra(PANIC_REF_EXTRA);
    }

    public static String getPanicLocationUpdateAction(String panicRef) {
        return String.format(PANIC_LOCATION_UPDATE_ACTION_MASK, panicRef);
    }

}
