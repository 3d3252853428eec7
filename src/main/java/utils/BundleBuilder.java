/*
 * A fluent wrapper that puts Serializable values into one Bundle.
 */
package utils;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds a Bundle in one chain.
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public BundleBuilder put(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /**
     * Returns the same Bundle every time, so a put after build still changes it.
     */
    public Bundle build() {
        return bundle;
    }
}
