/*
 * Onboarding screen where the user enters or picks a phone number to track, then either goes on to
 * a search screen or skips ahead to the paywall. onViewCreated ties the edit text to the country
 * picker and expands a bottom sheet when the field gains focus. It also routes several groups and
 * buttons to showPaywall or navigateToSearchPhoneFragment, and those listeners log an analytics
 * event first. The search path checks the formatted number's length and, if it is long enough,
 * shows a search fragment on the child back stack. A contact path asks for READ_CONTACTS when
 * needed, then fills the field from the picked contact and runs the same search step.
 */
package com.miribex.control.kidgy.common.ui.onboarding.phone.input

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.amplitude.api.Amplitude
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hbb20.CountryCodePicker
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.analytics.AmplitudeEvents
import com.miribex.control.kidgy.common.ui.onboarding.OnboardingActivity
import com.miribex.control.kidgy.common.ui.onboarding.phone.loading.NovemberOnboardingPhoneSearchFragment
import com.miribex.control.kidgy.common.util.OtherUtils

class NovemberOnboardingPhoneInputFragment : Fragment() {
    companion object {
        /**
         * Separate request codes let onRequestPermissionsResult and onActivityResult tell this
         * fragment's requests apart and pass any others to super.
         */
        private const val permissionRequestCode: Int = 199
        private const val permission: String = Manifest.permission.READ_CONTACTS
        private const val REQUEST_CONTACTS = 1111
    }

    /**
     * Computed on first read and then kept, so it must first be read after the view exists; the
     * focus listener is the first reader.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<out View>? by lazy {
        view?.findViewById<ConstraintLayout>(R.id.cl_november_onboarind_phone_input_start_bottom_sheet)?.let { BottomSheetBehavior.from(it) }
    }

    private lateinit var phoneInput: EditText
    private lateinit var countryCodePicker: CountryCodePicker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_november_onboarding_phone_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        phoneInput = view.findViewById(R.id.et_november_onboarind_phone_input_phone)
        // Registering the edit text lets the picker's fullNumber and formattedFullNumber combine
        // the chosen country code with the digits typed there.
        countryCodePicker = view.findViewById<CountryCodePicker>(R.id.ccp_november_onboarind_phone_input_picker).apply {
            registerCarrierNumberEditText(phoneInput)
        }

        val clickOnPhoneListener = View.OnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The click listener is attached only after the first focus, because the first tap gives
        // focus rather than a click; later taps on the focused field still expand the sheet.
        phoneInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                clickOnPhoneListener.onClick(v)
                phoneInput.setOnClickListener(clickOnPhoneListener)
            }
        }
        val showPaywallListener = View.OnClickListener {
            Amplitude.getInstance().logEvent(AmplitudeEvents.TRACK_NUMBER_ONBOARDING_PASSED)
            showPaywall()
        }

        view.findViewById<Group>(R.id.g_november_onboarind_phone_input_start_location).setAllOnClickListener(showPaywallListener)
        view.findViewById<Group>(R.id.g_november_onboarind_phone_input_start_geofencing).setAllOnClickListener(showPaywallListener)
        view.findViewById<Group>(R.id.g_onboarding_add_member_contacts).setAllOnClickListener(showPaywallListener)

        val searchPhoneListener = View.OnClickListener {
            Amplitude.getInstance().logEvent(AmplitudeEvents.TRACK_NUMBER_ONBOARDING_PASSED)
            navigateToSearchPhoneFragment()
        }

        // Only the IME search action is handled; returning false for other actions keeps their
        // default behaviour.
        phoneInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    Amplitude.getInstance().logEvent(AmplitudeEvents.TRACK_NUMBER_ONBOARDING_PASSED)
                    navigateToSearchPhoneFragment()
                    true
                }
                else -> false
            }
        }

        view.findViewById<TextView>(R.id.tv_november_onboarding_phone_input_do_it_later).setOnClickListener(showPaywallListener)
        view.findViewById<Button>(R.id.b_november_onboarding_track).setOnClickListener(searchPhoneListener)
    }

    /**
     * The safe cast makes this do nothing when the host activity is not OnboardingActivity.
     */
    internal fun showPaywall() {
        OtherUtils.hideKeyboard(phoneInput)
        (activity as? OnboardingActivity)?.onNextClicked()
    }

    private fun pickContact() {
        if (!checkContactsPermission()) {
            requestContactsPermission()
            return
        }

        startActivityForResult(
            Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            ), REQUEST_CONTACTS
        )
    }

    private fun checkContactsPermission(): Boolean {
        // If the context is null, the let yields null, which never equals PERMISSION_GRANTED, so
        // the result is false and permission is requested.
        return context?.let {
            ContextCompat.checkSelfPermission(it, permission)
        } == PackageManager.PERMISSION_GRANTED
    }

    private fun requestContactsPermission() {
        requestPermissions(arrayOf(permission), permissionRequestCode)
    }

    private fun navigateToSearchPhoneFragment() {
        OtherUtils.hideKeyboard(phoneInput)
        // The length includes the country code and formatting characters, so "+1 55" (5 chars)
        // shows the error and "+1 555" (6 chars) goes on to the search.
        if(countryCodePicker.formattedFullNumber.length < 6){
            val errorMessage = getString(R.string.november_onboarding_invalid_phone_number)
            showToast(errorMessage)
        } else {
            showSearchAnimation()
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    private fun showSearchAnimation() {
        // The unformatted number with its country code is what the search fragment receives.
        val fullNumber = countryCodePicker.fullNumber
        // The child fragment manager places the search fragment inside this fragment's layout, and
        // the back-stack entry lets Back return to the input.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.cl_november_onboarding_phone_input,
                NovemberOnboardingPhoneSearchFragment.newInstance(fullNumber)
            )
            .addToBackStack(null)
            .commit()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // pickContact is retried only if the permission is now granted; a denial ends the flow
            // silently.
            permissionRequestCode -> if (checkContactsPermission()) {
                pickContact()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CONTACTS) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                // A return inside this inline lambda leaves onActivityResult itself, so a missing
                // URI or cursor simply does nothing.
                kotlin
                    .runCatching {
                        val contactUri = data?.data ?: return
                        val cursor =
                            activity?.contentResolver?.query(contactUri, null, null, null, null) ?: return
                        cursor.moveToFirst()
                        // If the column is absent, getColumnIndex gives -1 and getString throws,
                        // which runCatching catches and prints.
                        val columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        val phoneNumber = cursor.getString(columnIndex)
                        cursor.close()

                        phoneInput.setText(phoneNumber)
                        navigateToSearchPhoneFragment()
                    }.onFailure {
                        it.printStackTrace()
                    }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A Group does not take clicks itself, so the listener is set on each referenced view, found
     * through the root view.
     */
    private fun Group.setAllOnClickListener(listener: View.OnClickListener?) {
        referencedIds.forEach { id ->
            rootView.findViewById<View>(id).setOnClickListener(listener)
        }
    }
}
