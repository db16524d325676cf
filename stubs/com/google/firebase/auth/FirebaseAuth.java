// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served): nobody is signed in to Firebase here,
// unless a test signs a user in with setCurrentUser (stand-in only; the app never calls it).
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    private volatile FirebaseUser currentUser;

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Stand-in only: a test's own signed-in user. */
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }

    public void signOut() {
        currentUser = null;
    }
}
