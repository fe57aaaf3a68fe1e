/*
 * Supplies the Activity from an ActivityModule as a Context, the same object ActivityFactory
 * returns for that module.
 */
package com.calrolix.astrology.tellmyluck.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ContextFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public Context provideContext() {
    // Throws a NullPointerException with this message when the module was built with a null
    // Activity.
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ActivityModule module) {
    return new ContextFactory(module);
  }
}
