// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth; its firebase-auth is not served): a sign-in error.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
