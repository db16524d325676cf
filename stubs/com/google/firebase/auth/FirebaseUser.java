// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served): a signed-in user, which never exists here.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
