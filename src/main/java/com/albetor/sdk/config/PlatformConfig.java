package com.albetor.sdk.config;

import org.json.JSONObject;

/**
 * One entry of the configuration's "multiplatforms" list, kept as given.
 */
public final class PlatformConfig {
    private JSONObject settings = new JSONObject();

    public final void parse(JSONObject json) {
        settings = json;
    }
}
