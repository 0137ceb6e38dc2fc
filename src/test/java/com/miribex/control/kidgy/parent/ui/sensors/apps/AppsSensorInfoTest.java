/*
 * Checks the apps sensor screen against a local BackendServer. A pager lists installed apps on
 * page 0 and uninstalled ones on page 1. The test follows row order and the "new" section, the
 * adapter's row notifications when two lists arrive back to back, the user-apps filter, blocking
 * an app through its dialog, and all apps being marked viewed when the screen is destroyed. The
 * screen is read through ListRows and server state through the app's own ParentApiService.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.model.App;
import com.miribex.control.kidgy.parent.ui.sensors.ListRows;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;
import com.miribex.control.kidgy.parent.ui.sensors.apps.adapters.AppsRecyclerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import backend.BackendServer;

/** Job 17: installed and uninstalled apps with filter and order, blocking an app. */
@RunWith(RobolectricTestRunner.class)
public class AppsSensorInfoTest {

    /**
     * Section headers carry header_text and app rows carry name; ListRows.texts takes whichever of
     * the two a row has, trying header_text first.
     */
    private static final int[] ROW = {R.id.header_text, R.id.name};
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsFiltersAndBlocksApps() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        String ref = backend.addChild("mum@mail.example", "Kid");
        // Zoo is the only app without viewed:true, Settings is a system app and Gone is
        // uninstalled, so each flag shows up in a different place below.
        backend.put(ref, "apps", "[{package:'z.zoo', title:'Zoo'}, {package:'a.alpha', title:'Alpha', viewed:true},"
                + "{package:'s.settings', title:'Settings', system:true, viewed:true},"
                + "{package:'g.gone', title:'Gone', uninstalled:true, viewed:true}]");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorInfoActivity.class)
                .putExtra("sensor", SensorType.APPS).putExtra("account_ref", ref);
        ActivityController<SensorInfoActivity> controller = Robolectric.buildActivity(SensorInfoActivity.class, intent).setup();
        SensorInfoActivity activity = controller.get();
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Pages are found by their pager tags: position 0 holds installed apps, position 1
        // uninstalled ones.
        Fragment installedPage = ListRows.page(pager, 0);
        RecyclerView installed = installedPage.getView().findViewById(R.id.list);
        RecyclerView uninstalled = ListRows.page(pager, 1).getView().findViewById(R.id.list);
        // Sorted by title; an app not yet viewed also shows in the "new" section.
        ListRows.waitFor(installed, ROW, "New apps", "Zoo", "All apps", "Alpha", "Settings", "Zoo");
        // Only the uninstalled app lands on the second page.
        ListRows.waitFor(uninstalled, ROW, "Gone");

        // Two app lists that come before either is shown: the list is told of each row change.
        AppsRecyclerAdapter adapter = (AppsRecyclerAdapter) installed.getAdapter();
        int[] told = ListRows.toldRows(adapter);
        ParentApiService api = KidgyApp.getParentComponent().getApi();
        // A one-app list and then an empty one are set at once, the second before the first can be
        // shown. The sleep and idle give any update posted from elsewhere time to finish before
        // told[0] is compared.
        adapter.setApps(api.getApps(new AccountRequest(ref)).blockingGet().subList(0, 1));
        adapter.setApps(Collections.emptyList());
        Thread.sleep(500);
        TestSupport.idle();
        assertEquals(adapter.getItemCount(), told[0]);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // filter_user_apps hides Settings, the only system app.
        toolbar.getMenu().performIdentifierAction(R.id.filter_user_apps, 0);
        ListRows.waitFor(installed, ROW, "New apps", "Zoo", "All apps", "Alpha", "Zoo");

        // Child 3 is Alpha; after the filter the rows are New apps, Zoo, All apps, Alpha.
        installed.getChildAt(3).findViewById(R.id.blocked_icon).performClick();
        TestSupport.idle();
        // The block dialog is shown through the page's child fragment manager, so it is looked up
        // there and not on the activity.
        DialogFragment dialog = (DialogFragment) installedPage.getChildFragmentManager().findFragmentByTag("BLOCK_APP_DIALOG");
        dialog.getDialog().findViewById(R.id.action_btn).performClick();
        // Polls the server until the first blocked app is a.alpha, which shows the confirm reached
        // it.
        TestSupport.waitFor(() -> api.getApps(new AccountRequest(ref)).blockingGet()
                .stream().filter(App::getBlocked).map(App::getPackageName).findFirst().orElse(null), "a.alpha");

        // Leaving the screen tells the server the new apps were seen.
        controller.pause().stop().destroy();
        // Zoo was the only unviewed app, so all of them being viewed means destroy sent the viewed
        // mark.
        TestSupport.waitFor(() -> api.getApps(new AccountRequest(ref)).blockingGet().stream().allMatch(App::getViewed), true);
    }
}
