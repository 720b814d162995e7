/*
 * Loads remote configuration values from Firebase Remote Config and reads them back by key. create
 * installs the default values, starts an asynchronous fetch and activates the fetched values only
 * when the fetch succeeds. Until then, the getters read the defaults from the shared
 * FirebaseRemoteConfig instance.
 */
package com.support.firebase;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.common.SdkLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.support.google.RemoteConfig;
import com.support.google.SdkConfig;

public class Config implements RemoteConfig {

    @Override
    public void create(Context context, SdkConfig.RemoteConfigProps props) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(props.defaults);
        // The cache age is in seconds: 0 in debug so every fetch reaches the server, and 60 * 15 =
        // 900 seconds otherwise.
        long cacheExpiration;
        if (SdkLog.debug()) {
            // Developer mode is enabled only in debug builds, together with the zero cache age.
            remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(true)
                    .build());
            cacheExpiration = 0;
        } else {
            cacheExpiration = 60 * 15;
        }
        try {
            remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    SdkLog.log("remote: complete " + task.isSuccessful());
                    if (task.isSuccessful()) {
                        // New values are applied only after a successful fetch; a failed fetch
                        // keeps the values already active.
                        remoteConfig.activateFetched();
                    }
                }
            });
        } catch (Exception err) {
            err.printStackTrace();
            SdkLog.log("remote: " + err.getLocalizedMessage());
        }
    }

    @Override
    public int getInt(String key) {
        // The long is narrowed to int, so 4294967297 (2^32 + 1) becomes 1.
        return (int) FirebaseRemoteConfig.getInstance().getLong(key);
    }

    @Override
    public long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    @Override
    public double getDouble(String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    @Override
    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

}
