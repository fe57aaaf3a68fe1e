/*
 * Dagger module that binds Presenter to a new BasicPresenterImpl on each request, as the method
 * has no scope annotation.
 */
package com.calrolix.astrology.tellmyluck.di.module;

import com.calrolix.astrology.tellmyluck.mvp.basic.BasicContract.Presenter;
import com.calrolix.astrology.tellmyluck.mvp.basic.BasicPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ServiceModule {

    @Provides
    Presenter provideService() {
        return new BasicPresenterImpl();
    }
}
