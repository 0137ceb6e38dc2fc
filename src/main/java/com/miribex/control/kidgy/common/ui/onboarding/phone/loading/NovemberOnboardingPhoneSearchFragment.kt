/*
 * Shows the entered phone number with a leading "+", then after 500 ms plays a Lottie animation
 * and advances a progress bar once per 30 ms timer tick for 100 ticks. When the ticks finish, it
 * waits 200 ms and asks the parent input fragment to show the paywall. onSaveInstanceState and
 * onResume share two flags that hold that request back while state is saved and replay it on the
 * next resume. onDestroyView cancels pending posts and the timer.
 */
package com.miribex.control.kidgy.common.ui.onboarding.phone.loading

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.ui.onboarding.phone.input.NovemberOnboardingPhoneInputFragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class NovemberOnboardingPhoneSearchFragment :
    Fragment(R.layout.fragment_november_onboarding_phone_search) {

    /**
     * Bound to the main looper, so every posted block runs on the UI thread; onDestroyView clears
     * all of its pending posts at once.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * False from onSaveInstanceState until the next onResume; while false, the paywall request is
     * only recorded in shouldDoTransactionInOnResume.
     */
    private var isTransactionSafe = true
    private var shouldDoTransactionInOnResume = false
    private var search: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            val number = bundle.getString(KEY_NUMBER, "")
            val text = "+$number"

            view.findViewById<TextView>(R.id.tv_november_onboarding_phone_search_number).text = text
        }

        handler.postDelayed({
            // Any exception from finding or playing the animation is swallowed, so the progress
            // timer below still starts.
            runCatching {
                view.findViewById<LottieAnimationView>(R.id.lav_november_onboarding_phone_search_anim)
                        .playAnimation()
            }

            // Each timer emits once after 30 ms, and repeat(100) subscribes again after each one,
            // giving 100 ticks over about 3 s that raise progress by 1 each.
            search = Observable.timer(30L, TimeUnit.MILLISECONDS)
                    .repeat(100)
                    .subscribe({
                        view.findViewById<ProgressBar>(R.id.pb_november_onboarding_phone_search_progress)
                                .apply { progress += 1 }
                    }, {}, {
                        // Runs only after all 100 ticks complete; posting to the handler moves the
                        // paywall decision onto the UI thread.
                        handler.postDelayed({
                            // After the state is saved the transaction is deferred until onResume
                            if (isTransactionSafe) {
                                (parentFragment as? NovemberOnboardingPhoneInputFragment)?.showPaywall()
                            } else {
                                shouldDoTransactionInOnResume = true
                            }
                        }, 200L)
                    })
        }, 500L)
    }

    override fun onDestroyView() {
        // The search belongs to this view; a new view starts it again in onViewCreated.
        handler.removeCallbacksAndMessages(null)
        // Disposing stops the remaining ticks and the completion block, so no paywall request
        // comes after the view is gone.
        search?.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Set before the check below, so a resumed fragment accepts the deferred transaction.
        isTransactionSafe = true
        runCatching {
            // The flag is cleared first, so only this resume shows the deferred paywall.
            if (shouldDoTransactionInOnResume) {
                shouldDoTransactionInOnResume = false
                (parentFragment as? NovemberOnboardingPhoneInputFragment)?.showPaywall()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Cleared before super saves state; onResume sets it again.
        isTransactionSafe = false
        super.onSaveInstanceState(outState)
    }

    companion object {

        private const val KEY_NUMBER = "number"

        /**
         * The number travels in the arguments bundle so it is still there when the fragment is
         * recreated and read in onViewCreated.
         */
        fun newInstance(number: String): NovemberOnboardingPhoneSearchFragment {
            return NovemberOnboardingPhoneSearchFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_NUMBER, number)
                }
            }
        }
    }

}
