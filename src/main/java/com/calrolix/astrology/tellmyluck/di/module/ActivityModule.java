/*
 * Dagger module that hands out the Activity passed to its constructor, both as Activity and as
 * Context, so both bindings are the same object.
 */
package com.calrolix.astrology.tellmyluck.di.module;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

  private Activity activity;

  public ActivityModule(Activity activity) {
    this.activity = activity;
  }

  @Provides
  Context provideContext() {
    return this.activity;
  }

  @Provides
  Activity provideActivity() {
    return this.activity;
  }
}
