// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth; its firebase-auth is not served): the sign-in
// screen that AuthUI's sign-in intent opens. No provider can be reached here, so it answers at once: a cancelled
// sign-in, unless a user is signed in to the Firebase Auth stand-in (a test's own FirebaseAuth.setCurrentUser),
// whom it returns as a Google sign-in.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            setResult(RESULT_CANCELED);
        } else {
            // The token is null here, where a real Google sign-in gives an ID token.
            setResult(RESULT_OK, new IdpResponse("google.com", null, false).toIntent());
        }
        finish();
    }
}
