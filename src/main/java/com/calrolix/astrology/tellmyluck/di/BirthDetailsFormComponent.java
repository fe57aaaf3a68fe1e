/*
 * Fills the fields of a BirthDetailsFormFragment. The builder needs a ContextActivityProvider and
 * falls back to a new ServiceModule when none is given. initialize makes a presenter provider from
 * the module, plus Context and Activity providers that forward to the parent provider on each
 * get(). It passes all three to the fragment's members injector. inject() can only be reached
 * through a built component, so those providers always exist before any fragment is filled.
 */
package com.calrolix.astrology.tellmyluck.di;

import android.app.Activity;
import android.content.Context;

import com.calrolix.astrology.tellmyluck.mvp.basic.BasicContract;
import com.calrolix.astrology.tellmyluck.di.module.ServiceFactory;
import com.calrolix.astrology.tellmyluck.di.module.ServiceModule;
import com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment;
import com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment_MembersInjector;

import javax.inject.Provider;

public final class BirthDetailsFormComponent implements BirthDetailsFormInjector {
    private Provider<BasicContract.Presenter> presenterProvider;
    private Provider<Context> contextProvider;
    private Provider<Activity> activityProvider;
    private dagger.MembersInjector<BirthDetailsFormFragment> presenterInjector;

    private BirthDetailsFormComponent(BirthDetailsFormComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static BirthDetailsFormComponentBuilder builder() {
        return new BirthDetailsFormComponentBuilder();
    }

    private void initialize(final BirthDetailsFormComponentBuilder builder) {
        this.presenterProvider = ServiceFactory.create(builder.formModule);
        // The anonymous factory copies the builder's provider reference into a final field. A
        // later setActivityContextProvider on the same builder therefore does not change this
        // component.
        this.contextProvider = new dagger.internal.Factory() {
            private final ContextActivityProvider activityContextProvider = builder.activityContextProvider;

            public Context provideContext() {
                // If the parent returns a null Context, this throws NullPointerException with the
                // given message instead of injecting null.
                return dagger.internal.Preconditions.checkNotNull(activityContextProvider.getContext(), "Cannot return null from a non-@Nullable component method");
            }

            @Override
            public Context get() {
                return provideContext();
            }
        };
        this.activityProvider = new dagger.internal.Factory() {
            private final ContextActivityProvider activityContextProvider = builder.activityContextProvider;

            public Activity provideActivity() {
                return dagger.internal.Preconditions.checkNotNull(activityContextProvider.getActivity(), "Cannot return null from a non-@Nullable component method");
            }

            @Override
            public Activity get() {
                return provideActivity();
            }
        };
        // Must run after the three providers are assigned, because create receives their current
        // references. Moving it earlier would hand it nulls.
        this.presenterInjector = BirthDetailsFormFragment_MembersInjector.create(presenterProvider, contextProvider, activityProvider);
    }

    @Override
    public void inject(BirthDetailsFormFragment fragment) {
        presenterInjector.injectMembers(fragment);
    }

    public static final class BirthDetailsFormComponentBuilder {
        private ServiceModule formModule;
        private ContextActivityProvider activityContextProvider;

        private BirthDetailsFormComponentBuilder() {
        }

        /**
         * build() stores the default module in the builder itself, so a second build() on the same
         * builder reuses that ServiceModule instance.
         */
        public BirthDetailsFormInjector build() {
            // The form module is optional; a default one is used when none was set.
            if (formModule == null) {
                formModule = new ServiceModule();
            }
            // Checked after the default is applied, so a missing activity provider is the only way
            // this build() throws.
            if (activityContextProvider == null) {
                throw new IllegalStateException(ContextActivityProvider.class.getCanonicalName() + " must be set");
            }
            return new BirthDetailsFormComponent(this);
        }

        public BirthDetailsFormComponentBuilder setActivityContextProvider(ContextActivityProvider activityContextProvider) {
            this.activityContextProvider = dagger.internal.Preconditions.checkNotNull(activityContextProvider);
            return this;
        }

        public BirthDetailsFormComponentBuilder setFormModule(ServiceModule formModule) {
            this.formModule = dagger.internal.Preconditions.checkNotNull(formModule);
            return this;
        }
    }
}
