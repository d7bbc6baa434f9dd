/*
 * Copies Kwai ad network settings from the custom-parameter Bundle of an AppLovin MAX adapter's
 * parameters into public string fields, filled once during construction.
 */
package com.kwai.network.maxadapter.model;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;

import je.BundleUtils;

public class KwaiInitialize {
    /**
     * These initializers stand when getCustomParameters returns null, so every field starts as a
     * non-null string.
     */
    public String appId = "";
    public String token = "";
    public String appName = "";
    public String domain = "";
    public String storeUrl = "";
    public String tagId = "";
    public String floorPrice = "0.0";

    @NonNull
    private final MaxAdapterParameters mAdapterParameters;

    public KwaiInitialize(@NonNull MaxAdapterParameters adapterParameters) {
        mAdapterParameters = adapterParameters;
        // Runs only after mAdapterParameters is assigned, because initProperties reads it.
        initProperties();
    }

    private void initProperties() {
        // A null Bundle skips all reads and keeps the defaults.
        if (mAdapterParameters.getCustomParameters() != null) {
            Bundle customParams = mAdapterParameters.getCustomParameters();
            appId = BundleUtils.getString(customParams, "appId", "");
            token = BundleUtils.getString(customParams, "token", "");
            appName = BundleUtils.getString(customParams, "appName", "");
            domain = BundleUtils.getString(customParams, "domain", "");
            storeUrl = BundleUtils.getString(customParams, "storeUrl", "");
            tagId = BundleUtils.getString(customParams, "tagId", "");
            // floorPrice is kept as text, for example "0.0", so callers must parse it before using
            // it as a number.
            floorPrice = BundleUtils.getString(customParams, "floorPrice", "0.0");
        }
    }
}
