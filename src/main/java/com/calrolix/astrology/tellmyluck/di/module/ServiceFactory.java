/*
 * Supplies a BasicContract.Presenter from a ServiceModule. Each get calls provideService again, so
 * it returns a fresh BasicPresenterImpl every time.
 */
package com.calrolix.astrology.tellmyluck.di.module;

import com.calrolix.astrology.tellmyluck.mvp.basic.BasicContract.Presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<Presenter> {
  private final ServiceModule module;

  public ServiceFactory(ServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Presenter get() {
    return provideService();
  }

  public Presenter provideService() {
    // Here checkNotNull only passes the presenter through, since a new expression never yields
    // null.
    return Preconditions.checkNotNull(
        module.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Presenter> create(ServiceModule module) {
    return new ServiceFactory(module);
  }
}
