/*
 * Dagger module that binds one Application instance as both Application and Context. The
 * Application binding is marked @Singleton; the Context binding has no scope.
 */
package com.calrolix.astrology.tellmyluck.di.module;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

  protected final Application application;

  public ApplicationModule(Application application) {
    this.application = application;
  }

  @Provides
  @Singleton
  Application provideApplication() {
    return this.application;
  }

  @Provides
  Context provideContext() {
    return this.application;
  }
}
