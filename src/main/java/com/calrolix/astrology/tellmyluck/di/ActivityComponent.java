/*
 * Builds the dependency graph for one activity. The builder collects an ActivityModule and an
 * ApplicationComponent, build() refuses to continue until both are set, and the constructor turns
 * the module into Context and Activity providers through the module factories. getContext and
 * getActivity ask those providers on every call, and no scoping wrapper is added here. build()
 * returns the component only as ContextActivityProvider, which is the type
 * BirthDetailsFormComponent's builder takes.
 */
package com.calrolix.astrology.tellmyluck.di;

import android.app.Activity;
import android.content.Context;

import com.calrolix.astrology.tellmyluck.di.module.ActivityFactory;
import com.calrolix.astrology.tellmyluck.di.module.ActivityModule;
import com.calrolix.astrology.tellmyluck.di.module.ContextFactory;

import javax.inject.Provider;

public final class ActivityComponent implements ContextActivityProvider {
	private Provider<Context> contextProvider;
	private Provider<Activity> activityProvider;

	private ActivityComponent(ActivityComponentBuilder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static ActivityComponentBuilder builder() {
		return new ActivityComponentBuilder();
	}

	/**
	 * Only activityModule is read here, so both providers come from the same module instance.
	 */
	private void initialize(final ActivityComponentBuilder builder) {
		this.contextProvider = ContextFactory.create(builder.activityModule);
		this.activityProvider = ActivityFactory.create(builder.activityModule);
	}

	@Override
	public Context getContext() {
		return contextProvider.get();
	}

	@Override
	public Activity getActivity() {
		return activityProvider.get();
	}

	public static final class ActivityComponentBuilder {
		private ActivityModule activityModule;
		private ApplicationComponent singletonComponent;

		private ActivityComponentBuilder() {
		}

		public ContextActivityProvider build() {
			// The module is checked first, so with neither value set the exception names
			// ActivityModule.
			if (activityModule == null) {
				throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
			}
			if (singletonComponent == null) {
				throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
			}
			return new ActivityComponent(this);
		}

		public ActivityComponentBuilder setSingletonComponent(ApplicationComponent singletonComponent) {
			// checkNotNull throws at once on null, so a null never reaches build()'s missing-value
			// checks.
			this.singletonComponent = dagger.internal.Preconditions.checkNotNull(singletonComponent);
			return this;
		}

		public ActivityComponentBuilder setActivityModule(ActivityModule activityModule) {
			this.activityModule = dagger.internal.Preconditions.checkNotNull(activityModule);
			return this;
		}
	}
}
