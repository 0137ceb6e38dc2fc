/*
 * Shows the second onboarding slide. Its "existing" text and next button forward taps to the host
 * OnboardingActivity: the first calls showPopUpMenu with the tapped view, and the second calls
 * onNextClicked. Taps do nothing when the as? cast finds a different host activity.
 */
package com.miribex.control.kidgy.common.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.miribex.control.kidgy.R

class OnboardingSlide2Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without attaching, since the fragment manager places the returned view into the
        // container.
        return inflater.inflate(R.layout.fragment_onboarding_slide_2, container, /* attachToRoot= */ false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_onboarding_slide_2_existing).apply {
            setOnClickListener { (activity as? OnboardingActivity)?.showPopUpMenu(it) }
        }

        view.findViewById<Button>(R.id.b_onboarding_slide_2_next).apply {
            setOnClickListener { (activity as? OnboardingActivity)?.onNextClicked() }
        }
    }
}
