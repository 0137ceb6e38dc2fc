/*
 * Declares the Dagger subcomponent that holds the parent-side object graph. It adds ParentModule's
 * API service and profile live data and ParentDbModule's DAOs on top of the bindings it inherits
 * from its parent component and from the CommonComponent methods it extends. Screens, adapters,
 * view models, live data, dialogs, network tasks, the push service and the new-data processor are
 * passed to the inject methods. Each inject method fills that object's @Inject members from this
 * graph. Objects bound with @PerParent are created once per built component and shared by
 * everything that same component injects, so callers that need shared instances must use one
 * component instance.
 */
package com.miribex.control.kidgy.parent.di

import com.miribex.control.kidgy.common.di.CommonComponent
import com.miribex.control.kidgy.common.ui.onboarding.OnboardingPaywallFragment
import com.miribex.control.kidgy.common.ui.onboarding.paywall.november.NovemberOnboardingPaywallFragment
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import com.miribex.control.kidgy.parent.network.AccountsQueryTask
import com.miribex.control.kidgy.parent.network.AccountsStatusQueryTask
import com.miribex.control.kidgy.parent.network.BlockFiltersQueryTask
import com.miribex.control.kidgy.parent.network.BlockedDomainsQueryTask
import com.miribex.control.kidgy.parent.network.BlockedPhoneNumbersQueryTaskParent
import com.miribex.control.kidgy.parent.network.ChangeChildProfileTask
import com.miribex.control.kidgy.parent.network.ContactsQueryTask
import com.miribex.control.kidgy.parent.network.NotifyContactFavoriteTask
import com.miribex.control.kidgy.parent.network.PanicHistoryQueryTask
import com.miribex.control.kidgy.parent.network.ProfileQueryTask
import com.miribex.control.kidgy.parent.network.RemoveBlockedDomainTask
import com.miribex.control.kidgy.parent.network.SchedulerTaskActionQueryTask
import com.miribex.control.kidgy.parent.network.SchedulerTaskQueryTask
import com.miribex.control.kidgy.parent.network.SendNotificationConfigTask
import com.miribex.control.kidgy.parent.network.SendPrePayTask
import com.miribex.control.kidgy.parent.network.SendPurchaseTask
import com.miribex.control.kidgy.parent.network.UnsupportedFeaturesQueryTask
import com.miribex.control.kidgy.parent.network.newdata.NewDataProcessor
import com.miribex.control.kidgy.parent.preference.ParentPrefs
import com.miribex.control.kidgy.parent.push.PushesHandleService
import com.miribex.control.kidgy.parent.ui.AccountsViewActivity
import com.miribex.control.kidgy.parent.ui.BaseAuthActivity
import com.miribex.control.kidgy.parent.ui.ForgotPasswordActivity
import com.miribex.control.kidgy.parent.ui.LinkWizardActivity
import com.miribex.control.kidgy.parent.ui.adapters.AccountsViewAdapter
import com.miribex.control.kidgy.parent.ui.adapters.SensorsListAdapter
import com.miribex.control.kidgy.parent.ui.dialog.ReviewDialog
import com.miribex.control.kidgy.parent.ui.dialog.UnsupportedFeatureDialog
import com.miribex.control.kidgy.parent.ui.link.ParentBaseLinkActivity
import com.miribex.control.kidgy.parent.ui.purchase.BasePurchaseActivity
import com.miribex.control.kidgy.parent.ui.purchase.DowngradeSubscriptionActivity
import com.miribex.control.kidgy.parent.ui.sensors.BaseLocationMapFragment
import com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivity
import com.miribex.control.kidgy.parent.ui.sensors.apps.AppsListInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.apps.AppsSensorInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.apps.BlockAppDialog
import com.miribex.control.kidgy.parent.ui.sensors.apps.adapters.AppsPagerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.apps.adapters.AppsRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.apps.model.AppsLiveData
import com.miribex.control.kidgy.parent.ui.sensors.apps.model.AppsViewModel
import com.miribex.control.kidgy.parent.ui.sensors.browsers.BlockDomainFragment
import com.miribex.control.kidgy.parent.ui.sensors.browsers.BrowsersInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.browsers.adapters.BlockedDomainsRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.calls.CallsConversationInfoDialog
import com.miribex.control.kidgy.parent.ui.sensors.calls.CallsInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.calls.adapters.BaseCallsConversationsRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.calls.adapters.CallsConversationInfoRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.calls.adapters.CallsPagerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.contacts.BlockPhoneNumberDialog
import com.miribex.control.kidgy.parent.ui.sensors.contacts.BlockedPhoneNumbersListFragment
import com.miribex.control.kidgy.parent.ui.sensors.contacts.ContactInfoDialog
import com.miribex.control.kidgy.parent.ui.sensors.contacts.ContactsListFragment
import com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters.BlockedPhoneNumbersRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters.ContactsPagerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters.ContactsRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters.DetailedContactInfoRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.geofence.GeoFenceEventsListFragment
import com.miribex.control.kidgy.parent.ui.sensors.geofence.GeoFenceZoneSettingsFragment
import com.miribex.control.kidgy.parent.ui.sensors.geofence.GeoFenceZonesListFragment
import com.miribex.control.kidgy.parent.ui.sensors.geofence.NewGeoFenceLocationSelectionFragment
import com.miribex.control.kidgy.parent.ui.sensors.geofence.NewGeoFenceZoneActivity
import com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters.GeoFenceEventsRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters.GeoFenceZonesRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.locations.LocationsMapFragment
import com.miribex.control.kidgy.parent.ui.sensors.locations.LocationsTimelineFragment
import com.miribex.control.kidgy.parent.ui.sensors.locations.adapters.LocationsPagerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.locations.adapters.LocationsTimelineAdapter
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicHistoryFragment
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicLocationsActivity
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicTimelineFragment
import com.miribex.control.kidgy.parent.ui.sensors.panic.adapters.PanicHistoryAdapter
import com.miribex.control.kidgy.parent.ui.sensors.panic.adapters.PanicPagerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.panic.adapters.PanicTimelineAdapter
import com.miribex.control.kidgy.parent.ui.sensors.schedule.AddTaskActivity
import com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters.SchedulePagerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters.ScheduleTaskListAdapter
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.BaseTaskActionsLiveData
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.ScheduleViewModel
import com.miribex.control.kidgy.parent.ui.sensors.sms.SmsMessagesViewActivity
import com.miribex.control.kidgy.parent.ui.sensors.sms.SmsSensorInfoFragment
import com.miribex.control.kidgy.parent.ui.sensors.sms.adapters.SmsChatsRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.sms.adapters.SmsMessagesRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.sensors.sms.adapters.SmsPagerAdapter
import com.miribex.control.kidgy.parent.ui.settings.SettingsFragment
import com.miribex.control.kidgy.parent.ui.settings.UnlinkFragment
import com.miribex.control.kidgy.parent.ui.settings.adapters.SettingsListAdapter

import dagger.Subcomponent

@PerParent
@Subcomponent(modules = [ParentModule::class, ParentDbModule::class])
interface ParentComponent : CommonComponent {
    fun getParentPrefs(): ParentPrefs
    fun getApi(): ParentApiService

    fun inject(activity: BaseAuthActivity)
    fun inject(activity: ForgotPasswordActivity)
    /**
     * Members injection does not construct the object. The object must already exist and is filled
     * in place, so its injected fields stay unset until this call has run.
     */
    fun inject(service: PushesHandleService)
    fun inject(processor: NewDataProcessor)
    fun inject(adapter: AccountsViewAdapter)
    fun inject(activity: AccountsViewActivity)
    fun inject(activity: LinkWizardActivity)
    /**
     * A provision method placed among the inject methods. Its binding is unscoped in
     * ParentDbModule, so each call reads accountDao from MainDatabase again.
     */
    fun getAccountsDao(): AccountDao
    fun inject(task: ChangeChildProfileTask)
    fun inject(task: BlockFiltersQueryTask)
    fun inject(task: SchedulerTaskQueryTask)
    fun inject(task: SchedulerTaskActionQueryTask)
    fun inject(task: BlockedDomainsQueryTask)
    fun inject(task: RemoveBlockedDomainTask)
    fun inject(task: AccountsQueryTask)
    fun inject(task: AccountsStatusQueryTask)
    fun inject(task: ContactsQueryTask)
    fun inject(task: BlockedPhoneNumbersQueryTaskParent)
    fun inject(task: PanicHistoryQueryTask)
    fun inject(task: SendNotificationConfigTask)
    fun inject(task: ProfileQueryTask)
    fun inject(task: NotifyContactFavoriteTask)
    fun inject(task: SendPurchaseTask)
    fun inject(task: SendPrePayTask)
    fun inject(adapter: AppsPagerAdapter)
    fun inject(liveData: AppsLiveData)
    fun inject(viewModel: AppsViewModel)
    fun inject(fragment: AppsListInfoFragment)
    fun inject(fragment: AppsSensorInfoFragment)
    fun inject(dialog: BlockAppDialog)
    fun inject(adapter: AppsRecyclerAdapter)
    fun inject(fragment: BlockDomainFragment)
    fun inject(adapter: BlockedDomainsRecyclerAdapter)
    fun inject(fragment: BrowsersInfoFragment)
    fun inject(fragment: CallsInfoFragment)
    fun inject(adapter: CallsConversationInfoRecyclerAdapter)
    fun inject(dialog: CallsConversationInfoDialog)
    fun inject(adapter: CallsPagerAdapter)
    /**
     * Declared as a base adapter type, so a subclass passed here has only the members of
     * BaseCallsConversationsRecyclerAdapter and its supertypes injected.
     */
    fun inject(adapter: BaseCallsConversationsRecyclerAdapter)
    fun inject(adapter: ContactsPagerAdapter)
    fun inject(fragment: ContactsListFragment)
    fun inject(dialog: ContactInfoDialog)
    fun inject(dialog: BlockPhoneNumberDialog)
    fun inject(adapter: ContactsRecyclerAdapter)
    fun inject(adapter: BlockedPhoneNumbersRecyclerAdapter)
    fun inject(adapter: DetailedContactInfoRecyclerAdapter)
    fun inject(fragment: BlockedPhoneNumbersListFragment)
    fun inject(adapter: GeoFenceZonesRecyclerAdapter)
    fun inject(adapter: GeoFenceEventsRecyclerAdapter)
    fun inject(fragment: GeoFenceZonesListFragment)
    fun inject(activity: NewGeoFenceZoneActivity)
    fun inject(fragment: NewGeoFenceLocationSelectionFragment)
    fun inject(fragment: GeoFenceEventsListFragment)
    fun inject(fragment: GeoFenceZoneSettingsFragment)
    fun inject(activity: SensorsListActivity)
    fun inject(fragment: LocationsTimelineFragment)
    fun inject(adapter: LocationsTimelineAdapter)
    fun inject(fragment: LocationsMapFragment)
    fun inject(adapter: LocationsPagerAdapter)
    fun inject(adapter: ScheduleTaskListAdapter)
    fun inject(adapter: SchedulePagerAdapter)
    fun inject(liveData: BaseTaskActionsLiveData)
    fun inject(viewModel: ScheduleViewModel)
    fun inject(activity: AddTaskActivity)
    fun inject(fragment: PanicHistoryFragment)
    fun inject(activity: PanicLocationsActivity)
    fun inject(adapter: PanicTimelineAdapter)
    fun inject(fragment: PanicTimelineFragment)
    fun inject(adapter: PanicHistoryAdapter)
    fun inject(adapter: PanicPagerAdapter)
    fun inject(fragment: SettingsFragment)
    fun inject(adapter: SettingsListAdapter)
    fun inject(fragment: SmsSensorInfoFragment)
    fun inject(adapter: SmsPagerAdapter)
    fun inject(adapter: SmsMessagesRecyclerAdapter)
    fun inject(adapter: SmsChatsRecyclerAdapter)
    fun inject(activity: SmsMessagesViewActivity)
    fun inject(fragment: UnlinkFragment)
    /**
     * This method, the two purchase activities below and BaseLocationMapFragment also inject by
     * declared type. Fields declared only in subclasses of those types are not filled by these
     * calls.
     */
    fun inject(activity: ParentBaseLinkActivity)
    fun inject(activity: BasePurchaseActivity)
    fun inject(activity: DowngradeSubscriptionActivity)
    fun inject(fragment: BaseLocationMapFragment)
    fun inject(fragment: OnboardingPaywallFragment)
    fun inject(fragment: NovemberOnboardingPaywallFragment)
    fun inject(task: UnsupportedFeaturesQueryTask)
    fun inject(dialog: UnsupportedFeatureDialog)
    fun inject(adapter: SensorsListAdapter)
    fun inject(dialog: ReviewDialog)

    /**
     * Dagger generates this builder. It has no module setters because ParentModule and
     * ParentDbModule both have no-argument constructors, so Dagger instantiates them itself.
     * Callers obtain the Builder from the enclosing component graph.
     */
    @Subcomponent.Builder
    interface Builder {
        // Each call creates a new ParentComponent with its own @PerParent instances, so holding on
        // to one built component is what keeps those instances shared.
        fun build(): ParentComponent
    }
}
