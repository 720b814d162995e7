/*
 * Contract for a remote config adapter: create sets it up from the props' defaults, and each
 * getter reads one key as a given type.
 */
package com.support.google;

import android.content.Context;

public interface RemoteConfig {

    void create(Context context, SdkConfig.RemoteConfigProps props);

    int getInt(String key);

    long getLong(String key);

    boolean getBoolean(String key);

    double getDouble(String key);

    String getString(String key);
}
