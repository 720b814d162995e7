/*
 * Plain holders with public mutable fields for a tracker's app id, an ad placement id and the
 * remote config defaults.
 */
package com.support.google;

import java.util.Map;

/**
 * The settings that the host hands to the adapters.
 */
public class SdkConfig {

    public static class TrackerConfig {
        public String appId;

        public TrackerConfig(String appId) {
            this.appId = appId;
        }
    }

    public static class AdConfig {

        public static class Placement {
            public String placementId;

            public Placement(String placementId) {
                this.placementId = placementId;
            }
        }
    }

    public static class RemoteConfigProps {
        /**
         * The caller's map is kept as given, not copied, so later changes to it show through.
         */
        public Map<String, Object> defaults;

        public RemoteConfigProps(Map<String, Object> defaults) {
            this.defaults = defaults;
        }
    }
}
