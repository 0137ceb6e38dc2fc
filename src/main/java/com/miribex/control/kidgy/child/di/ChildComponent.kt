package com.miribex.control.kidgy.child.di

import com.miribex.control.kidgy.child.network.BlockedAppsQueryTaskChild
import com.miribex.control.kidgy.child.network.BlockedPhoneNumbersQueryTaskChild
import com.miribex.control.kidgy.child.network.ConfigQueryTask
import com.miribex.control.kidgy.child.network.SchedulerActionsQueryTaskChild
import com.miribex.control.kidgy.child.preference.ChildPrefs
import com.miribex.control.kidgy.child.ui.adapters.ChildTasksRecyclerAdapter

import dagger.Subcomponent

/**
 * The child device's graph, a subcomponent of the root one.
 */
@Subcomponent(modules = [ChildDbModule::class])
interface ChildComponent {
    fun getChildPrefs(): ChildPrefs

    fun inject(adapter: ChildTasksRecyclerAdapter)

    fun inject(task: BlockedAppsQueryTaskChild)

    fun inject(task: BlockedPhoneNumbersQueryTaskChild)

    fun inject(task: ConfigQueryTask)

    fun inject(task: SchedulerActionsQueryTaskChild)
}
