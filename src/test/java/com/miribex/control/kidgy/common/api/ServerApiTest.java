/*
 * Tests the app's Retrofit API against a stub backend started on a free port for each test and
 * stopped after it. api builds a new client on every call, as NetworkModule does, with a Gson
 * converter that reads only @Expose fields. The client takes its base URL and auth token from the
 * prefs, so the token signUp saves changes what later calls send. errorOf runs a call and returns
 * the ApiError the app's converter reports for its failure.
 */
package com.miribex.control.kidgy.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.GsonBuilder;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.api.request.AuthRequest;
import com.miribex.control.kidgy.common.di.NetworkModule;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.preference.CommonPrefs;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.api.request.BlockPhoneNumberRequest;
import com.miribex.control.kidgy.parent.api.request.ConfirmPairRequest;
import com.miribex.control.kidgy.parent.api.request.LocationsRequest;
import com.miribex.control.kidgy.parent.api.request.RegisterRequest;
import com.miribex.control.kidgy.parent.api.request.UnblockPhoneNumberRequest;
import com.miribex.control.kidgy.parent.model.Account;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.model.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import io.reactivex.Completable;

/** The app's Retrofit client, built as NetworkModule builds it, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private BackendServer backend;
    private CommonPrefs prefs;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        prefs = KidgyApp.getCommonComponent().getCommonPrefs();
        String url = backend.baseUrl();
        // Saved without the trailing slash, as TestSupport does.
        prefs.saveBaseUrl(url.substring(0, url.length() - 1));
    }

    @After
    public void tearDown() {
        // Stopping frees the port after every test, passed or failed.
        backend.stop();
    }

    private ParentApiService api() {
        NetworkModule module = new NetworkModule();
        return module.getRetrofit(Collections.singletonMap(1,
                module.getGsonFactory(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create())), prefs)
                .create(ParentApiService.class);
    }

    private String signUp() {
        // Saving the token makes the next calls authenticated as this parent; the push token given
        // here is what the first test reads back.
        String token = api().register(new RegisterRequest("mum@mail.example", "secret", "push-1")).blockingGet().getAuthToken();
        prefs.saveAuthToken(token);
        return token;
    }

    private static ApiError errorOf(Completable call) {
        // One-slot array so the anonymous converter can hand the error back out.
        ApiError[] error = {null};
        new ApiExceptionsConverter() {
            @Override
            protected boolean onError(ApiError apiError) {
                error[0] = apiError;
                return true;
            }
        }.accept(call.blockingGet());
        return error[0];
    }

    @Test
    public void savedBaseUrlIsTheOneTheApiCalls() {
        // The prefs give the address back with its slash even though it was saved without it.
        assertEquals(backend.baseUrl(), prefs.getBaseUrl());
        // The backend returns the push token stored for the session, showing the register call
        // reached this server.
        assertEquals("push-1", backend.pushToken(signUp()));
    }

    @Test
    public void signUpThenProfileAccountsAndPairing() {
        signUp();
        Profile profile = api().profile(new AuthRequest()).blockingGet();
        assertEquals("mum@mail.example", profile.getEmail());
        // A new parent has no active subscription.
        assertFalse(profile.hasActiveSubscription());

        // A new parent starts with one unlinked child slot, read as the first entry.
        Account slot = api().getAccounts(new AuthRequest()).blockingGet().get(0);
        assertFalse(slot.getLinked());
        String code = api().getPairCode(new AccountRequest(slot.getAccountRef())).blockingGet().getPairCode();
        // requestPair acts as the child's device entering the code and returns the account the
        // code belongs to, which must be the slot.
        assertEquals(slot.getAccountRef(), backend.requestPair(code, "device-1", "Phone"));
        // Confirming with the same device id links the slot, as the next line checks.
        api().confirmPair(new ConfirmPairRequest(slot.getAccountRef(), "device-1")).blockingAwait();
        assertTrue(api().getAccounts(new AuthRequest()).blockingGet().get(0).getLinked());
    }

    @Test
    public void locationsArePagedByTimeAndLimit() {
        signUp();
        String ref = backend.addChild("mum@mail.example", "Ann");
        // Three locations at timestamps 100, 200 and 300.
        backend.put(ref, "locations", "[{'timestamp':100,'latitude':1,'longitude':2,'accuracy':5},"
                + "{'timestamp':200,'latitude':1,'longitude':2,'accuracy':5},{'timestamp':300,'latitude':1,'longitude':2,'accuracy':5}]");

        // No start, end 250, limit 1: only 100 and 200 lie before 250, and 200 comes back, so
        // results run newest first and the limit keeps the newest.
        List<Location> newest = api().getLocations(new LocationsRequest(ref, null, 250L, 1)).blockingGet();
        assertEquals(1, newest.size());
        assertEquals(200, newest.get(0).getTimestamp());
        // Start 150, end 300, no limit: 200 and 300 come back, newest first, so the end bound 300
        // is included.
        List<Location> day = api().getLocations(new LocationsRequest(ref, 150L, 300L, null)).blockingGet();
        assertEquals(2, day.size());
        assertEquals(300, day.get(0).getTimestamp());
        // The stored JSON had no ids, yet each returned location has one.
        assertNotNull(day.get(1).getLocationId());
    }

    @Test
    public void serverAnswersReachCallersAsApiErrors() {
        // Before sign-up no token is saved, so the profile call is refused as unauthorized;
        // ignoreElement turns the Single into a Completable for errorOf.
        assertEquals(ApiError.UNAUTHORIZED, errorOf(api().profile(new AuthRequest()).ignoreElement()));
        signUp();
        String ref = backend.addChild("mum@mail.example", "Ann");
        BlockPhoneNumberRequest block = new BlockPhoneNumberRequest(ref, "+100", "Bob");
        api().blockPhoneNumber(block).blockingAwait();
        // Blocking the same number twice is reported as an existing item.
        assertEquals(ApiError.ITEM_ALREADY_EXISTS, errorOf(api().blockPhoneNumber(block)));
        // Unblocking an unknown number id is reported as a missing item.
        assertEquals(ApiError.NO_SUCH_ITEM, errorOf(api().unblockPhoneNumber(new UnblockPhoneNumberRequest(ref, "none"))));

        // A minimum build version above this app's makes the server refuse every following call
        // with UNSUPPORTED_BUILD_VERSION.
        backend.setMinBuildVersion("99.0");
        assertEquals(ApiError.UNSUPPORTED_BUILD_VERSION, errorOf(api().getApps(new AccountRequest(ref)).ignoreElement()));
    }

    /** Each sensor name the server writes reads back as the sensor that Gson reads it as. */
    @Test
    public void sensorNamesReadAsGsonReadsThem() {
        for (SensorType type : SensorType.values()) {
            // Gson writes an enum as its quoted serialized name; stripping the quotes leaves the
            // bare name to parse back.
            String name = new GsonBuilder().create().toJson(type).replace("\"", "");
            // the sensors without a name of their own fall back to OTHER
            if (!name.equals(type.name())) assertEquals(type, SensorType.fromString(name));
        }
    }

    @Test
    public void noNetworkGivesNoInternet() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is how ConnectivityManager reports no connection, which the app
        // maps to NO_INTERNET.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(ApiError.NO_INTERNET, errorOf(api().profile(new AuthRequest()).ignoreElement()));
    }
}
