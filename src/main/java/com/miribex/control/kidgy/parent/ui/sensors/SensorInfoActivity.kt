/*
 * Activity that shows one sensor's screens for one account. start packs the sensor type, the
 * account reference and optional extra arguments into the intent. On first creation, onCreate adds
 * the reference to those arguments, builds the root fragment for the sensor and pushes it through
 * openAtop, which child screens also call to open further screens. The root screen is itself a
 * back-stack entry, so onBackPressed finishes the activity at one entry instead of popping to an
 * empty container. Options items go to a shared helper first.
 */
package com.miribex.control.kidgy.parent.ui.sensors

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity
import com.miribex.control.kidgy.parent.ui.sensors.apps.AppsSensorInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.browsers.BrowsersInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.calls.CallsInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.contacts.ContactsSensorInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.geofence.GeoFenceZonesListFragment
import com.miribex.control.kidgy.parent.ui.sensors.locations.LocationsSensorInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicHistoryFragment
import com.miribex.control.kidgy.parent.ui.sensors.schedule.ScheduleSensorInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.sms.SmsSensorInfoFragment

/**
 * Hosts the screens of one sensor of one account: the sensor's root screen, and the screens opened
 * atop it, all on the back stack. Back from the root screen closes the activity.
 */
class SensorInfoActivity : ForegroundActionActivity() {
    companion object {
        private const val SENSOR_KEY = "sensor"
        /**
         * Same key that BaseSensorInfoFragment.getAccountRef reads from the arguments.
         */
        private const val ACCOUNT_REF_KEY = "account_ref"
        private const val ARGS_KEY = "args"

        /**
         * args are added to the root screen's arguments (e.g. the schedule's "default_tab").
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, sensor: SensorType, accountRef: String, args: Bundle? = null) {
            // A null args is stored as a null extra, and onCreate then starts from an empty
            // Bundle.
            val intent = Intent(activity, SensorInfoActivity::class.java)
                    .putExtra(SENSOR_KEY, sensor)
                    .putExtra(ACCOUNT_REF_KEY, accountRef)
                    .putExtra(ARGS_KEY, args)
            activity.startActivity(intent)
        }
    }

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    private val optionsMenuHelper = BaseOptionsMenuHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_info)
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.arrow_back_white)

        // The cast throws if the extra is missing, so the activity must be opened through start.
        val sensor = intent.getSerializableExtra(SENSOR_KEY) as SensorType
        setTitle(sensor.displayNameResId)

        // After a re-creation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            // The extra arguments become the root fragment's arguments, with account_ref added, so
            // the root screen sees both.
            val args = intent.getBundleExtra(ARGS_KEY) ?: Bundle()
            args.putString(ACCOUNT_REF_KEY, intent.getStringExtra(ACCOUNT_REF_KEY))
            val fragment = createRootFragment(sensor)
            fragment.arguments = args
            openAtop(fragment)
        }
    }

    /**
     * Each call replaces the visible screen and records the change, so Back brings back the
     * previous screen. The root screen also goes through here and becomes the first back-stack
     * entry.
     */
    fun openAtop(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
    }

    override fun onBackPressed() {
        // Example: the root plus one opened screen gives a count of 2, so Back pops to the root.
        // At a count of 1, the activity finishes instead of leaving an empty container.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The helper has the first claim on each item; the default handling runs only when the
        // helper returns false.
        return optionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item)
    }

    /**
     * A sensor type without a screen here throws, so start must only be given one of these types.
     */
    private fun createRootFragment(sensor: SensorType): Fragment = when (sensor) {
        SensorType.LOCATIONS -> LocationsSensorInfoFragment()
        SensorType.CALLS -> CallsInfoFragment()
        SensorType.CONTACTS -> ContactsSensorInfoFragment()
        SensorType.SMS -> SmsSensorInfoFragment()
        SensorType.APPS -> AppsSensorInfoFragment()
        SensorType.BROWSERS -> BrowsersInfoFragment()
        SensorType.GEO_FENCING -> GeoFenceZonesListFragment()
        SensorType.PANIC -> PanicHistoryFragment()
        SensorType.SCHEDULE -> ScheduleSensorInfoFragment()
        else -> throw IllegalArgumentException("No screen for sensor $sensor")
    }
}
