/*
 * Supplies the Activity held by an ActivityModule to the Dagger graph, and rejects a null result
 * on each get.
 */
package com.calrolix.astrology.tellmyluck.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityFactory(ActivityModule module) {
    // This assert runs only when assertions are enabled. Otherwise a null module is accepted here,
    // and get fails later with a NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity();
  }

  public Activity provideActivity() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityFactory(module);
  }
}
