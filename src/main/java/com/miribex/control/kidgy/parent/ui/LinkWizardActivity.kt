/*
 * Link screen built on ParentBaseLinkActivity, which runs the pairing and reports the code through
 * onPairCodeObtained. This class only supplies its layout and copies that code into pairCodeView,
 * after the base class has handled it.
 */
package com.miribex.control.kidgy.parent.ui

import android.content.Context
import android.widget.TextView
import butterknife.BindView
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.parent.ui.link.ParentBaseLinkActivity

/**
 * Shows the pair code to enter on the child's phone, then the devices that asked to pair.
 */
class LinkWizardActivity : ParentBaseLinkActivity() {

    @BindView(R.id.pair_code)
    internal lateinit var pairCodeView: TextView

    override fun getLayoutResource(): Int = R.layout.activity_link_wizard

    override fun onPairCodeObtained(pairCode: String) {
        super.onPairCodeObtained(pairCode)
        pairCodeView.text = pairCode
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, accountRef: String, pairCode: String? = null) {
            context.startActivity(createStartIntent(accountRef, pairCode).setClass(context, LinkWizardActivity::class.java))
        }
    }
}
