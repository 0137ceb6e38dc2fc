/*
 * Shows the first onboarding slide, and both of its tappable views only report to the hosting
 * OnboardingActivity. A tap on the "existing" text passes the tapped view to showPopUpMenu, and a
 * tap on the next button calls onNextClicked. If the host is another activity, the as? cast yields
 * null and the tap does nothing.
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

class OnboardingSlide1Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_onboarding_slide_1, container, /* attachToRoot= */ false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_onboarding_slide_1_existing).apply {
            setOnClickListener { (activity as? OnboardingActivity)?.showPopUpMenu(it) }
        }

        view.findViewById<Button>(R.id.b_onboarding_slide_1_next).apply {
            setOnClickListener { (activity as? OnboardingActivity)?.onNextClicked() }
        }
    }
}
