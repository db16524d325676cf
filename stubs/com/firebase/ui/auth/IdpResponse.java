// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth; its firebase-auth is not served): the sign-in
// result that the sign-in screen (KickoffActivity here) puts in its result intent. A cancelled sign-in holds none.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private static final String EXTRA_PROVIDER = "extra_idp_response_provider";
    private static final String EXTRA_TOKEN = "extra_idp_response_token";
    private static final String EXTRA_NEW_USER = "extra_idp_response_new_user";

    private final String providerType;
    private final String idpToken;
    private final boolean newUser;

    IdpResponse(String providerType, String idpToken, boolean newUser) {
        this.providerType = providerType;
        this.idpToken = idpToken;
        this.newUser = newUser;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER), resultIntent.getStringExtra(EXTRA_TOKEN),
                resultIntent.getBooleanExtra(EXTRA_NEW_USER, false));
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_PROVIDER, providerType).putExtra(EXTRA_TOKEN, idpToken)
                .putExtra(EXTRA_NEW_USER, newUser);
    }

    public String getIdpToken() {
        return idpToken;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getProviderType() {
        return providerType;
    }

    public FirebaseUiException getError() {
        // Always null in this stub, where FirebaseUI gives the error of a failed sign-in.
        return null;
    }
}
