/*
 * Shows the third onboarding slide and keeps no state of its own. Taps on its "existing" text call
 * showPopUpMenu on the hosting OnboardingActivity with the tapped view, and taps on its next
 * button call onNextClicked. If the host is another activity, the as? cast makes both taps no-ops.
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

class OnboardingSlide3Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The false flag leaves attaching the view to the fragment manager, which adds the view to
        // the container.
        return inflater.inflate(R.layout.fragment_onboarding_slide_3, container, /* attachToRoot= */ false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_onboarding_slide_3_existing).apply {
            setOnClickListener { (activity as? OnboardingActivity)?.showPopUpMenu(it) }
        }

        view.findViewById<Button>(R.id.b_onboarding_slide_3_next).apply {
            setOnClickListener { (activity as? OnboardingActivity)?.onNextClicked() }
        }
    }
}
