/*
 * Dagger members injector that fills the presenter, context and activity fields of a
 * BirthDetailsFormFragment from three providers held since construction. Callers build it through
 * create or the constructor, then call injectMembers on each fragment instance. The fields are
 * written directly, so they must be visible from this package.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.app.Activity;
import android.content.Context;

import com.calrolix.astrology.tellmyluck.mvp.basic.BasicContract;

import javax.inject.Provider;

/**
 * Sets presenter, context and activity on a BirthDetailsFormFragment from the given providers.
 * Each call to injectMembers() asks every provider again.
 */
public final class BirthDetailsFormFragment_MembersInjector implements dagger.MembersInjector<BirthDetailsFormFragment> {
  private final Provider<BasicContract.Presenter> presenterProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Activity> activityProvider;

  public BirthDetailsFormFragment_MembersInjector(
      Provider<BasicContract.Presenter> presenterProvider,
      Provider<Context> contextProvider,
      Provider<Activity> activityProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails at the first injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static dagger.MembersInjector<BirthDetailsFormFragment> create(
      Provider<BasicContract.Presenter> presenterProvider,
      Provider<Context> contextProvider,
      Provider<Activity> activityProvider) {
    return new BirthDetailsFormFragment_MembersInjector(presenterProvider, contextProvider, activityProvider);
  }

  @Override
  public void injectMembers(BirthDetailsFormFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in a fixed order of presenter, context, activity, so if a later provider
    // throws, the earlier fields are already set.
    instance.presenter = presenterProvider.get();
    instance.context = contextProvider.get();
    instance.activity = activityProvider.get();
  }
}
