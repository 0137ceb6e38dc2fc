/*
 * Fills the six injected fields of a BaseTaskActionsLiveData: four RxJava schedulers for network,
 * database, background and UI work, the parent API service and the scheduler DAO. The constructor
 * or create stores one provider per field. injectMembers then takes one value from each provider
 * and passes it to the matching static setter, which assigns the field directly. The setters are
 * public and static, so each one can also be called by itself to set a single field.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule.model;

import com.miribex.control.kidgy.common.di.BgThread;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BaseTaskActionsLiveData_MembersInjector implements MembersInjector<BaseTaskActionsLiveData> {
  /**
   * The four Scheduler providers share one type and are told apart only by their position in the
   * constructor and create, so swapping two arguments there would assign the wrong scheduler
   * without any compile error.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> dbSchedulerProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<ParentApiService> apiProvider;

  private final Provider<SchedulerDao> daoProvider;

  public BaseTaskActionsLiveData_MembersInjector(Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> dbSchedulerProvider, Provider<Scheduler> bgSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider, Provider<ParentApiService> apiProvider,
      Provider<SchedulerDao> daoProvider) {
    this.networkSchedulerProvider = networkSchedulerProvider;
    this.dbSchedulerProvider = dbSchedulerProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
  }

  public static MembersInjector<BaseTaskActionsLiveData> create(
      Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> dbSchedulerProvider,
      Provider<Scheduler> bgSchedulerProvider, Provider<Scheduler> uiSchedulerProvider,
      Provider<ParentApiService> apiProvider, Provider<SchedulerDao> daoProvider) {
    return new BaseTaskActionsLiveData_MembersInjector(networkSchedulerProvider,
        dbSchedulerProvider, bgSchedulerProvider, uiSchedulerProvider, apiProvider, daoProvider);
  }

  @Override
  public void injectMembers(BaseTaskActionsLiveData instance) {
    // Every provider is asked again on each injectMembers call, so whether two instances share one
    // object or receive separate ones depends on how each provider was built.
    injectNetworkScheduler(instance, networkSchedulerProvider.get());
    injectDbScheduler(instance, dbSchedulerProvider.get());
    injectBgScheduler(instance, bgSchedulerProvider.get());
    injectUiScheduler(instance, uiSchedulerProvider.get());
    injectApi(instance, apiProvider.get());
    injectDao(instance, daoProvider.get());
  }

  @NetworkThread
  public static void injectNetworkScheduler(BaseTaskActionsLiveData instance,
      Scheduler networkScheduler) {
    // This direct write compiles only because the field is not private and this class is in the
    // same package as BaseTaskActionsLiveData; making the field private would break every setter
    // of this kind.
    instance.networkScheduler = networkScheduler;
  }

  @DbThread
  public static void injectDbScheduler(BaseTaskActionsLiveData instance, Scheduler dbScheduler) {
    instance.dbScheduler = dbScheduler;
  }

  @BgThread
  public static void injectBgScheduler(BaseTaskActionsLiveData instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  @UiThread
  public static void injectUiScheduler(BaseTaskActionsLiveData instance, Scheduler uiScheduler) {
    instance.uiScheduler = uiScheduler;
  }

  public static void injectApi(BaseTaskActionsLiveData instance, ParentApiService api) {
    instance.api = api;
  }

  public static void injectDao(BaseTaskActionsLiveData instance, SchedulerDao dao) {
    instance.dao = dao;
  }
}
