package com.miribex.control.kidgy.parent.api

import com.google.gson.JsonElement
import com.miribex.control.kidgy.common.api.request.AuthRequest
import com.miribex.control.kidgy.parent.api.request.*
import com.miribex.control.kidgy.parent.api.response.AuthResponse
import com.miribex.control.kidgy.parent.api.response.PairCodeResponse
import com.miribex.control.kidgy.parent.api.response.UnsupportedFeaturesResponse
import com.miribex.control.kidgy.parent.model.*
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The parent's calls to the app's server; every call posts its request as the JSON body.
 */
interface ParentApiService {
    @POST("parent/register")
    fun register(@Body request: RegisterRequest): Single<AuthResponse>

    @POST("parent/authenticate")
    fun authenticate(@Body request: AuthenticationRequest): Single<AuthResponse>

    @POST("parent/restorePassword")
    fun restorePassword(@Body request: RestorePasswordRequest): Completable

    @POST("parent/profile")
    fun profile(@Body request: AuthRequest): Single<Profile>

    @POST("parent/getAccounts")
    fun getAccounts(@Body request: AuthRequest): Single<List<Account>>

    @POST("parent/accountsStatus")
    fun accountsStatus(@Body request: AccountsStatusRequest): Single<List<AccountStatus>>

    @POST("parent/setChildProfile")
    fun setChildProfile(@Body request: ChildProfileChangeRequest): Completable

    /** The counts of new items, in the form NewDataProcessor reads; a null account means all. */
    @POST("parent/getNewData")
    fun getNewData(@Body request: AccountRequest): Single<JsonElement>

    @POST("parent/sendPurchase")
    fun sendPurchase(@Body request: PaymentRequest): Completable

    @POST("parent/prePay")
    fun prePay(@Body request: PrePayRequest): Completable

    @POST("parent/setNotificationConfig")
    fun setNotificationConfig(@Body request: NotificationConfigRequest): Completable

    @POST("parent/getPairCode")
    fun getPairCode(@Body request: AccountRequest): Single<PairCodeResponse>

    @POST("parent/confirmPair")
    fun confirmPair(@Body request: ConfirmPairRequest): Completable

    @POST("parent/unlinkChild")
    fun unlinkChild(@Body request: AccountRequest): Completable

    @POST("parent/getUnsupportedFeatures")
    fun getUnsupportedFeatures(@Body request: AccountRequest): Single<UnsupportedFeaturesResponse>

    @POST("parent/getLocations")
    fun getLocations(@Body request: LocationsRequest): Single<List<Location>>

    @POST("parent/setLocationsViewed")
    fun setLocationsViewed(@Body request: AccountRequest): Completable

    @POST("parent/getContacts")
    fun getContacts(@Body request: ContactsRequest): Single<List<Contact>>

    @POST("parent/setContactsViewed")
    fun setContactsViewed(@Body request: AccountRequest): Completable

    @POST("parent/setContactFavorite")
    fun setContactFavorite(@Body request: SetContactFavoriteRequest): Completable

    @POST("parent/getBlockedPhoneNumbers")
    fun getBlockedPhoneNumbers(@Body request: AccountRequest): Single<List<BlockedPhoneNumber>>

    @POST("parent/blockPhoneNumber")
    fun blockPhoneNumber(@Body request: BlockPhoneNumberRequest): Completable

    @POST("parent/unblockPhoneNumber")
    fun unblockPhoneNumber(@Body request: UnblockPhoneNumberRequest): Completable

    @POST("parent/getCallsConversations")
    fun getCallsConversations(@Body request: CallsConversationsRequest): Single<List<CallsConversation>>

    @POST("parent/getCalls")
    fun getCalls(@Body request: CallsRequest): Single<List<Call>>

    @POST("parent/setCallsConversationViewed")
    fun setCallsConversationViewed(@Body request: CallsConversationViewedRequest): Completable

    @POST("parent/getSmsChats")
    fun getSmsChats(@Body request: SmsChatsRequest): Single<List<SmsChat>>

    @POST("parent/getSmsMessages")
    fun getSmsMessages(@Body request: SmsMessagesRequest): Single<List<Sms>>

    @POST("parent/setChatViewed")
    fun setChatViewed(@Body request: ChatViewedRequest): Completable

    @POST("parent/getApps")
    fun getApps(@Body request: AccountRequest): Single<List<App>>

    @POST("parent/setAppsViewed")
    fun setAppsViewed(@Body request: AccountRequest): Completable

    @POST("parent/blockApp")
    fun blockApp(@Body request: BlockAppRequest): Completable

    @POST("parent/getBlockedDomains")
    fun getBlockedDomains(@Body request: AccountRequest): Single<List<BlockedDomain>>

    @POST("parent/addBlockedDomain")
    fun addBlockedDomain(@Body request: AddBlockedDomainRequest): Completable

    @POST("parent/removeBlockedDomain")
    fun removeBlockedDomain(@Body request: RemoveBlockedDomainRequest): Completable

    @POST("parent/getBlockFilters")
    fun getBlockFilters(@Body request: AccountRequest): Single<List<BlockFilter>>

    @POST("parent/setBlockFilters")
    fun setBlockFilters(@Body request: BlockFiltersRequest): Completable

    @POST("parent/getGeoFenceZones")
    fun getGeoFenceZones(@Body request: GeoFenceZonesRequest): Single<List<GeoFenceZone>>

    @POST("parent/createGeoFenceZone")
    fun createGeoFenceZone(@Body request: CreateGeoFenceZoneRequest): Completable

    @POST("parent/updateGeoFenceZone")
    fun updateGeoFenceZone(@Body request: UpdateGeoFenceZoneRequest): Completable

    @POST("parent/deleteGeoFenceZone")
    fun deleteGeoFenceZone(@Body request: DeleteGeoFenceZoneRequest): Completable

    @POST("parent/setGeoFenceZoneViewed")
    fun setGeoFenceZoneViewed(@Body request: SetGeoFenceZoneViewedRequest): Completable

    @POST("parent/getGeoFenceEvents")
    fun getGeoFenceEvents(@Body request: GeoFenceEventsRequest): Single<List<GeoFenceEvent>>

    @POST("parent/getPanicHistory")
    fun getPanicHistory(@Body request: AccountRequest): Single<List<PanicItem>>

    @POST("parent/getPanicLocations")
    fun getPanicLocations(@Body request: PanicRequest): Single<List<Location>>

    @POST("parent/stopPanic")
    fun stopPanic(@Body request: AccountRequest): Completable

    @POST("parent/getSchedulerTasks")
    fun getSchedulerTasks(@Body request: AccountRequest): Single<List<SchedulerTask>>

    @POST("parent/createTask")
    fun createTask(@Body request: CreateTaskRequest): Completable

    @POST("parent/deleteTask")
    fun deleteTask(@Body request: DeleteTaskRequest): Completable

    @POST("parent/getSchedulerTasksActions")
    fun getSchedulerTasksActions(@Body request: SchedulerTasksActionsRequest): Single<List<SchedulerAction>>

    @POST("parent/deleteTaskAction")
    fun deleteTaskAction(@Body request: DeleteTaskActionRequest): Completable
}
