// Stand-in for the Fyber SDK (com.fyber:fyber-sdk, not served): the start-up builder and its settings.
// No offer wall or video server is reached here.
package com.fyber;

import android.app.Activity;

public class Fyber {
    private final Settings settings;

    private Fyber(String appId) {
        settings = new Settings(appId);
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        settings.userId = userId;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        settings.securityToken = securityToken;
        return this;
    }

    public Settings start() {
        // Only hands back the settings here; Fyber's start also starts the SDK with the activity,
        // which this stub ignores.
        return settings;
    }

    public static class Settings {
        private final String appId;
        private String userId;
        private String securityToken;

        Settings(String appId) {
            this.appId = appId;
        }

        public String getUserId() {
            return userId;
        }

        public Settings updateUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
