/*
 * Builds an Android Bundle through chained put calls started by create, since the constructor is
 * private.
 */
package com.calrolix.astrology.tellmyluck.prefs;

import android.os.Bundle;

import java.io.Serializable;

public class BundleBuilder {

    private Bundle bundle;

    private BundleBuilder() {
        bundle = new Bundle();
    }

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    /**
     * Each put writes into the one Bundle and returns this. Putting the same key twice keeps the
     * later value.
     */
    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable serializable) {
        bundle.putSerializable(key, serializable);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    /**
     * Returns the same Bundle as getBundle, not a copy, so puts made after build still change it.
     */
    public Bundle build() {
        return this.getBundle();
    }
}
