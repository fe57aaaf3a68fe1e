/*
 * Builder.disabled ignores its flag, whereas the library's builder turns reporting off.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for CrashlyticsCore (com.crashlytics.sdk.android:crashlytics-core), which no registry
 * serves: only the builder that Crashlytics.Builder takes.
 */
public class CrashlyticsCore extends Kit {
    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
