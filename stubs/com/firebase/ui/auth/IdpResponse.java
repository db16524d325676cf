// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth; its firebase-auth is not served): the sign-in
// result. No sign-in flow runs here, so a result intent never holds one.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private IdpResponse() {
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return null;
    }

    public String getIdpToken() {
        return null;
    }

    public boolean isNewUser() {
        return false;
    }

    public String getProviderType() {
        return null;
    }

    public FirebaseUiException getError() {
        return null;
    }
}
