package com.miribex.control.kidgy.common.ui.onboarding.paywall.november

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.android.billingclient.api.SkuDetails
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.ui.onboarding.OnboardingActivity
import com.miribex.control.kidgy.common.ui.onboarding.getSubPeriodString
import com.miribex.control.kidgy.parent.preference.ParentPrefs

import javax.inject.Inject

/**
 * Paywall closing the "track a number" onboarding; close and buy go to the hosting
 * OnboardingActivity.
 */
class NovemberOnboardingPaywallFragment : Fragment(R.layout.fragment_november_onboarding_paywall) {

    private var subDetails: SkuDetails? = null

    @Inject
    internal lateinit var prefs: ParentPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KidgyApp.getParentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as? OnboardingActivity

        view.findViewById<View>(R.id.iv_november_onboarding_paywall_close).setOnClickListener { activity?.onCloseClicked() }
        view.findViewById<View>(R.id.b_november_onboarding_paywall_buy).setOnClickListener {
            subDetails?.let { activity?.onBuyClicked(it) }
        }
        updateSubDetails()
    }

    /**
     * May come before the view exists; onViewCreated shows the details then.
     */
    fun onDetailsReceived(trialSubDetails: SkuDetails?) {
        subDetails = trialSubDetails
        if (view != null) updateSubDetails()
    }

    private fun updateSubDetails() {
        val subDetails = subDetails ?: return
        val text = if (prefs.shouldShowTrialDescription()) R.string.onboarding_paywall_sub_description
            else R.string.onboarding_paywall_sub_description_no_trial
        requireView().findViewById<TextView>(R.id.tv_november_onboarding_paywall_sub_description).text =
            getString(text, subDetails.price, subDetails.getSubPeriodString(requireContext()))
    }
}
