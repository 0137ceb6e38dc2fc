/*
 * Fills NetworkRequestsService's network-thread Handler field with a lazy wrapper, so the Handler
 * is taken from the provider only when first requested.
 */
package com.miribex.control.kidgy.common.network;

import android.os.Handler;

import com.miribex.control.kidgy.common.di.NetworkThread;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkRequestsService_MembersInjector implements MembersInjector<NetworkRequestsService> {
  private final Provider<Handler> mNetworkHandlerProvider;

  public NetworkRequestsService_MembersInjector(Provider<Handler> mNetworkHandlerProvider) {
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
  }

  public static MembersInjector<NetworkRequestsService> create(
      Provider<Handler> mNetworkHandlerProvider) {
    return new NetworkRequestsService_MembersInjector(mNetworkHandlerProvider);
  }

  @Override
  public void injectMembers(NetworkRequestsService instance) {
    // DoubleCheck.lazy caches the provider's first result, so repeated get() calls on the field
    // return the same Handler.
    injectMNetworkHandler(instance, DoubleCheck.lazy(mNetworkHandlerProvider));
  }

  @NetworkThread
  public static void injectMNetworkHandler(NetworkRequestsService instance,
      Lazy<Handler> mNetworkHandler) {
    // Writes the package-private field directly, so the field must stay non-private and in this
    // package.
    instance.mNetworkHandler = mNetworkHandler;
  }
}
