/*
 * Builds the application-wide graph from one ApplicationModule, which build() requires. The
 * Application provider is memoized while the Context provider is a plain factory.
 * ApplicationComponent declares no getters, so neither provider is reachable through that
 * interface.
 */
package com.calrolix.astrology.tellmyluck.di;

import android.app.Application;
import android.content.Context;

import com.calrolix.astrology.tellmyluck.di.module.ApplicationContextFactory;
import com.calrolix.astrology.tellmyluck.di.module.ApplicationFactory;
import com.calrolix.astrology.tellmyluck.di.module.ApplicationModule;

import javax.inject.Provider;

public final class AppComponent implements ApplicationComponent {
	private Provider<Context> contextProvider;
	private Provider<Application> applicationProvider;

	private AppComponent(AppComponentBuilder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static AppComponentBuilder builder() {
		return new AppComponentBuilder();
	}

	private void initialize(final AppComponentBuilder builder) {
		// Plain factory with no DoubleCheck wrapper, so no caching is added here.
		this.contextProvider = ApplicationContextFactory.create(builder.appModule);
		// DoubleCheck.provider creates the Application lazily on the first get() and returns that
		// same instance afterwards, even across threads.
		this.applicationProvider = dagger.internal.DoubleCheck.provider(ApplicationFactory.create(builder.appModule));
	}

	public static final class AppComponentBuilder {
		private ApplicationModule appModule;

		private AppComponentBuilder() {
		}

		public ApplicationComponent build() {
			if (appModule == null) {
				throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
			}
			return new AppComponent(this);
		}

		public AppComponentBuilder setAppModule(ApplicationModule appModule) {
			this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
			return this;
		}
	}
}
