/*
 * Shows the onboarding paywall and passes close and buy taps to the hosting OnboardingActivity,
 * which supplies the subscription details through onDetailsReceived. The details are kept in
 * subDetails and drawn by updateSubDetails. That method runs both when details arrive and on every
 * resume, so whichever of the two happens later fills the price text. Preferences injected in
 * onCreate decide which description string the text view shows, or whether it is hidden.
 */
package com.miribex.control.kidgy.common.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment

import com.amplitude.api.Amplitude
import com.android.billingclient.api.SkuDetails
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.analytics.AmplitudeEvents
import com.miribex.control.kidgy.common.util.OtherUtils
import com.miribex.control.kidgy.parent.preference.ParentPrefs

import javax.inject.Inject

class OnboardingPaywallFragment : Fragment() {

    /**
     * Null until onDetailsReceived supplies details. While it is null, a buy tap starts no
     * purchase and updateSubDetails returns without touching the description.
     */
    private var subDetails: SkuDetails? = null

    private val showPrivacyButtons = false

    @Inject
    internal lateinit var prefs: ParentPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any updateSubDetails call, because that method reads the lateinit prefs.
        KidgyApp.getParentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_paywall, container, /* attachToRoot= */ false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The as? cast yields null when the host is not an OnboardingActivity, and then the close
        // and buy taps below do nothing.
        val activity = activity as? OnboardingActivity

        view.findViewById<ImageView>(R.id.iv_onboarding_paywall_close).apply {
            setOnClickListener { activity?.onCloseClicked() }
        }

        view.findViewById<LinearLayout>(R.id.ll_onboarding_paywall_buy).apply {
            setOnClickListener {
                // The event is logged even when no details have arrived yet and the purchase is
                // skipped.
                Amplitude.getInstance().logEvent(AmplitudeEvents.PAYWALL_CLICK)
                val details = subDetails ?: return@setOnClickListener
                activity?.onBuyClicked(details)
            }
        }

        if (showPrivacyButtons) {
            view.findViewById<Group>(R.id.group_privacy_buttons).visibility = View.VISIBLE

            view.findViewById<TextView>(R.id.tv_onboarding_paywall_terms).apply {
                setOnClickListener {
                    OtherUtils.startCustomTab(this@OnboardingPaywallFragment.activity, "http://family-app.example/terms")
                }
            }
            view.findViewById<TextView>(R.id.tv_onboarding_paywall_restore).apply {
                setOnClickListener { activity?.onRestoreClicked() }
            }
            view.findViewById<TextView>(R.id.tv_onboarding_paywall_privacy).apply {
                setOnClickListener {
                    OtherUtils.startCustomTab(this@OnboardingPaywallFragment.activity, "http://family-app.example/privacy")
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()

        // Repaints details that arrived before the view existed, when view was null and nothing
        // could be shown.
        updateSubDetails()
    }

    fun onDetailsReceived(trialSubDetails: SkuDetails?) {
        this.subDetails = trialSubDetails

        // runCatching swallows the exception thrown when details arrive before onCreate has set
        // prefs, or while the fragment is detached, where requireContext throws. onResume repaints
        // later.
        runCatching { updateSubDetails() }
    }

    private fun updateSubDetails() {
        val tvSubDescription = view?.findViewById<TextView>(R.id.tv_onboarding_paywall_sub_description)

        val subDetails = subDetails ?: return

        val subPeriodString = subDetails.getSubPeriodString(requireContext())

        // Picks the base text: hidden with INVISIBLE, price and period without trial wording, or
        // with trial wording.
        if (!prefs.shouldShowPaywallDescription()) {
            tvSubDescription?.apply { visibility = View.INVISIBLE }
        } else if (!prefs.shouldShowTrialDescription()) {
            tvSubDescription?.apply {
                text = getString(R.string.onboarding_paywall_sub_description_no_trial,
                        subDetails.price,
                        subPeriodString)
            }
        } else {
            tvSubDescription?.apply {
                text = getString(R.string.onboarding_paywall_sub_description,
                        subDetails.price,
                        subPeriodString)
            }
        }

        // This runs after the chain above, so it decides the final state. The compliance variant
        // replaces any chosen text with the buy_2 string but keeps an earlier INVISIBLE. Otherwise
        // the view becomes GONE, whatever was set above.
        val isWithCompliance = prefs.isOnboardingVariantCompliance()
        if (isWithCompliance) {
            tvSubDescription?.apply {
                text = getString(R.string.onboarding_paywall_buy_2,
                        subDetails.price,
                        subPeriodString)
            }
        } else {
            tvSubDescription?.apply {
                visibility = View.GONE
            }
        }
    }
}
